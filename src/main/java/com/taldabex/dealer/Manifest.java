/*
 * Declares the app's custom permission name as a string constant.
 */
package com.taldabex.dealer;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String dealer = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.taldabex.dealer";
  }
}
