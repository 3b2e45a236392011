// Stand-in for the Umeng analytics SDK's MobclickAgent: events and page visits are dropped; nothing
// is sent and no online settings are fetched.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.social.UMPlatformData;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onSocialEvent(Context context, UMPlatformData platform) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
