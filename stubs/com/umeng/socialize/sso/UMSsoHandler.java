// Stand-in for the Umeng social SDK's UMSsoHandler: a platform's single sign-on handler. No
// sign-in is started, so authorizeCallBack has nothing to finish.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    /** The request code of the sign-in activity this handler would start. */
    public abstract int getRequestCode();

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
