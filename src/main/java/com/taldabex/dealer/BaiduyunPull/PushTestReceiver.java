/*
 * Turns push callbacks into app state. onBind stores the device's push ids and uploads them.
 * onMessage and onNotificationClicked both pass the content through keepTarget, which writes the
 * screen target to the cache and sets the static push_value flag that HomeActivity reads. The
 * statics are plain shared fields, so the last callback to run wins.
 */
package com.taldabex.dealer.BaiduyunPull;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.taldabex.dealer.GLApplication;
import com.taldabex.dealer.activity.HomeActivity;
import com.taldabex.dealer.backend.PushService;
import com.taldabex.dealer.dbcache.GLCacheProxy;
import com.taldabex.dealer.dbcache.ICache;
import com.taldabex.dealer.dbcache.impl.ICacheImpl;
import com.taldabex.dealer.json.BdPushInfo;
import com.taldabex.dealer.model.Value;

import common.retrofit.RTHttpClient;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Baidu push receiver.
 * <p>
 * On a successful bind the push ids are kept in {@link #info} and GLApplication.bdPush (login
 * sends them with the phone number) and uploaded to /commons/push.
 * <p>
 * A message's custom content is JSON like {"push_type":"car","push_args":"123","push_order":".."}.
 * A push_type that names a Value.Target is cached under "push_msg", and HomeActivity.onStart opens
 * its screen. A push with push_order is an order message, marked by push_value 2 so that
 * HomeActivity.onRestart switches to the orders tab; any other push sets 3, the home tab. A
 * tapped notification also brings HomeActivity to the front; a pass-through message only keeps
 * the target for the next time HomeActivity starts.
 */
public class PushTestReceiver extends PushMessageReceiver {

    private static final String TAG = "PushTestReceiver";
    /** Cache key HomeActivity reads the pushed target from. */
    private static final String PUSH_MSG = "push_msg";

    /** Push ids of the last successful bind; null until then. */
    public static BdPushInfo info;
    /** 1: nothing pending; 2: open the orders tab; 3: open the home tab (read in HomeActivity.onRestart). */
    public static int push_value = 1;

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                       String requestId) {
        Log.d(TAG, "onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId
                + " channelId=" + channelId + " requestId=" + requestId);
        // A non-zero errorCode is a failed bind; info and GLApplication.bdPush then keep their
        // earlier values and nothing is uploaded.
        if (errorCode != 0) {
            return;
        }
        BdPushInfo bdPushInfo = new BdPushInfo();
        bdPushInfo.setUserId(userId);
        bdPushInfo.setChannelId(channelId);
        bdPushInfo.setAdid(appid);
        // Both statics point to the same object, so a change made through one is seen through the
        // other.
        info = bdPushInfo;
        GLApplication.bdPush = bdPushInfo;
        try {
            // The upload only logs success or failure, and the stored ids do not depend on its
            // result.
            RTHttpClient.create(PushService.class).bdPushChannel(info, new Callback<String>() {
                @Override
                public void success(String s, Response response) {
                    Log.d(TAG, "push channel uploaded");
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d(TAG, "push channel upload failed: " + error.getMessage());
                }
            });
        } catch (IllegalStateException e) {
            // The HTTP client is set up in GLApplication.onCreate; without it nothing is uploaded.
            Log.d(TAG, "push channel not uploaded: " + e.getMessage());
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        Log.d(TAG, "onMessage message=" + message + " custom=" + customContentString);
        // When there is no custom content, the message body itself is parsed, so a pass-through
        // message can carry the JSON directly.
        keepTarget(context, TextUtils.isEmpty(customContentString) ? message : customContentString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContentString) {
        Log.d(TAG, "onNotificationClicked title=" + title + " custom=" + customContentString);
        // keepTarget runs before the activity starts, so the cached target and push_value are
        // already in place when HomeActivity reads them.
        boolean order = keepTarget(context, customContentString);
        Intent intent = new Intent(context, HomeActivity.class);
        // A running HomeActivity is brought back (onRestart reads push_value); a new one opens on
        // the tab given by "sure".
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // sure is 2 for an order push and 1 otherwise, which is not the same scale as push_value's
        // 2 and 3.
        intent.putExtra("sure", order ? 2 : 1);
        context.startActivity(intent);
    }

    /**
     * Parses the push content, caches a screen target and sets push_value. Returns true for an
     * order message.
     */
    private boolean keepTarget(Context context, String content) {
        PushJsonInfo pushJsonInfo = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                // A malformed payload throws a RuntimeException here; catching it leaves
                // pushJsonInfo null.
                pushJsonInfo = JSON.parseObject(content, PushJsonInfo.class);
            } catch (RuntimeException e) {
                Log.d(TAG, "push content is not JSON: " + content);
            }
        }
        // Content that cannot be used still counts as a push: push_value becomes 3 so the home tab
        // opens, and nothing is cached.
        if (pushJsonInfo == null) {
            push_value = 3;
            return false;
        }
        // Example: with push_type car, push_args 123 and car a Target name, a Value holding those
        // two fields is cached. If push_args is empty, nothing is cached, but push_value is still
        // set below.
        if (isTarget(pushJsonInfo.getPush_type()) && !TextUtils.isEmpty(pushJsonInfo.getPush_args())) {
            Value value = new Value();
            value.setPush_type(pushJsonInfo.getPush_type());
            value.setPush_args(pushJsonInfo.getPush_args());
            // This writes to the same push_msg key that GLApplication seeds with an empty Value at
            // start-up.
            ICache cache = (ICache) new GLCacheProxy(new ICacheImpl(context)).getProxy();
            cache.saveData(PUSH_MSG, value);
        }
        // Only whether push_order is present matters, not its value, and this is decided even when
        // no target was cached.
        boolean order = !TextUtils.isEmpty(pushJsonInfo.getPush_order());
        push_value = order ? 2 : 3;
        return order;
    }

    /** HomeActivity calls Value.Target.valueOf on the type, so only known names are cached. */
    private static boolean isTarget(String type) {
        if (type == null) {
            return false;
        }
        // An exact, case-sensitive name scan avoids the IllegalArgumentException that valueOf
        // throws for an unknown name.
        for (Value.Target target : Value.Target.values()) {
            if (target.name().equals(type)) {
                return true;
            }
        }
        return false;
    }
}
