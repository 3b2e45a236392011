// Stand-in for Vitamio's LibsChecker: the libraries are always there, so it starts no set-up screen.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    public static boolean checkVitamioLibs(Activity context) {
        return true;
    }
}
