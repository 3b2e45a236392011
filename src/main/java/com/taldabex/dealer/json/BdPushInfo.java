/*
 * Carries the push binding values userId, channelId and adid. MobileInfo has the same three
 * fields, so a login request can be filled from one of these.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 百度推送绑定信息
 */
public class BdPushInfo implements Serializable {
    private String userId;
    private String channelId;
    private String adid;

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
}
