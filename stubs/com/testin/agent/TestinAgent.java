// Stand-in for the Testin crash-report SDK's TestinAgent: init reports nothing and installs no
// crash handler.
package com.testin.agent;

import android.content.Context;

public class TestinAgent {
    public static void init(Context context, String appKey, String channel) {
    }
}
