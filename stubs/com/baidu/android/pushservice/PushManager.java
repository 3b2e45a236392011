// Stand-in for the Baidu push SDK's PushManager: startWork binds this install to the push service the way the
// SDK does once its cloud registration is done, and delivers the result to the app's own receiver as the
// "method_bind" broadcast (actions and extras as in PushConstants). There is no cloud: the ids are derived from
// the device id, the package and the API key, so the same install always gets the same channel.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushManager {
    /**
     * loginType is ignored in this stub, while the SDK reads it to tell how apiKey is to be used.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID install = UUID.nameUUIDFromBytes((device + "/" + context.getPackageName() + "/" + apiKey)
                .getBytes(StandardCharsets.UTF_8));
        JSONObject content = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("appid", String.valueOf(Math.abs((long) apiKey.hashCode()) % 10000000L));
            params.put("user_id", Long.toUnsignedString(install.getMostSignificantBits()));
            params.put("channel_id", Long.toUnsignedString(install.getLeastSignificantBits()));
            content.put("request_id", String.valueOf(System.currentTimeMillis()));
            content.put("response_params", params);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushConstants.EXTRA_CONTENT, content.toString().getBytes(StandardCharsets.UTF_8));
        context.sendBroadcast(intent);
    }
}
