// Stand-in for the Baidu push SDK's PushManager: startWork registers nothing, starts no service and
// sends no network traffic, so no bind result is ever broadcast.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
