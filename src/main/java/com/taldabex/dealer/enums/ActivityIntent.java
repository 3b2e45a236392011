/*
 * Holds the action and URI text for each page reached by an implicit Intent; HOME_ACTIVITY is the
 * only constant.
 */
package com.taldabex.dealer.enums;

/**
 * 用隐式 Intent 打开的页面：action 和 data 的 URI。
 * 对应的 Activity 须在 AndroidManifest 中声明相同的 action、DEFAULT category 和 scheme/host。
 */
public enum ActivityIntent {

    HOME_ACTIVITY("com.taldabex.dealer.action.HOME", "taldabex://home"); // 首页

    private final String action;
    private final String uri;

    private ActivityIntent(String action, String uri) {
        this.action = action;
        this.uri = uri;
    }

    public String getAction() {
        return action;
    }

    public String getUri() {
        return uri;
    }

}
