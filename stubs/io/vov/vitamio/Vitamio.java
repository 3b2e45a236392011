// Stand-in for Vitamio's Vitamio: there are no native libraries to unpack, so it is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean initialize(Context context) {
        return true;
    }

    public static boolean isInitialized(Context context) {
        return true;
    }
}
