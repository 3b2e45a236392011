// Stand-in for the Baidu push SDK's PushMessageReceiver: turns the push service's broadcasts
// (actions and extras as in PushConstants) into the onBind/onUnbind/onMessage/onNotificationClicked
// callbacks. Every callback is a no-op here for the subclass to override; tag and arrival callbacks
// exist for subclasses but are never fired, since the stand-in sets no tags and shows no notices.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Unlike the Baidu SDK, where this class and every callback are abstract, so a subclass must
 * implement them all, this class is concrete and a subclass may override only the callbacks it
 * needs.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushConstants.ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING),
                    intent.getStringExtra(PushConstants.EXTRA_EXTRA));
        } else if (PushConstants.ACTION_RECEIVER_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE),
                    intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT),
                    intent.getStringExtra(PushConstants.EXTRA_EXTRA));
        } else if (PushConstants.ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra(PushConstants.EXTRA_METHOD);
            int errorCode = intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0);
            // "content" is the service's JSON answer:
            // {"request_id":..,"response_params":{"appid":..,"user_id":..,"channel_id":..}}
            byte[] content = intent.getByteArrayExtra(PushConstants.EXTRA_CONTENT);
            JSONObject json = new JSONObject();
            if (content != null) {
                try {
                    json = new JSONObject(new String(content, java.nio.charset.StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    json = new JSONObject();
                }
            }
            String requestId = json.optString("request_id", null);
            if (PushConstants.METHOD_BIND.equals(method)) {
                JSONObject params = json.optJSONObject("response_params");
                if (params == null) {
                    params = new JSONObject();
                }
                onBind(context, errorCode, params.optString("appid", null), params.optString("user_id", null),
                        params.optString("channel_id", null), requestId);
            } else if (PushConstants.METHOD_UNBIND.equals(method)) {
                onUnbind(context, errorCode, requestId);
            }
        }
    }

    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId) {
    }

    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId) {
    }

    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId) {
    }

    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    public void onMessage(Context context, String message, String customContentString) {
    }

    public void onNotificationClicked(Context context, String title, String description,
            String customContentString) {
    }

    public void onNotificationArrived(Context context, String title, String description,
            String customContentString) {
    }
}
