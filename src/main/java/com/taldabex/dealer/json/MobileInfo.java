/*
 * Request body for login or registration. mobile and authCode carry the phone number and code,
 * platform the OS name and imei the device id. userId, channelId and adid carry the push binding
 * values that BdPushInfo also holds. All fields are text and null until set.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 登录/注册请求
 */
public class MobileInfo implements Serializable {
    private String mobile;//手机号
    private String authCode;//验证码
    /**
     * Text that matches the ANDROID literal UserFragment sends when checking the version.
     */
    private String platform;//ANDROID
    private String imei;
    private String userId;
    private String channelId;
    private String adid;
    /**
     * Named in snake_case while its neighbours use camelCase; renaming it changes the name that
     * any field-based mapping sees.
     */
    private String invite_code;//邀请码

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }
}
