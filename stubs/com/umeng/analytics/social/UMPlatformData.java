// Stand-in for the Umeng analytics SDK's UMPlatformData: the platform and user data of one social
// event.
package com.umeng.analytics.social;

public class UMPlatformData {
    public enum UMedia { SINA_WEIBO, WEIXIN_FRIENDS, WEIXIN_CIRCLE }

    public enum GENDER { MALE, FEMALE }

    private final UMedia media;
    private final String usid;
    private GENDER gender;
    private String weiboId;

    public UMPlatformData(UMedia media, String usid) {
        this.media = media;
        this.usid = usid;
    }

    public void setGender(GENDER gender) {
        this.gender = gender;
    }

    public void setWeiboId(String weiboId) {
        this.weiboId = weiboId;
    }
}
