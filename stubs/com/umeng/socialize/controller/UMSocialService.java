// Stand-in for the Umeng social SDK's UMSocialService: keeps the share text and media that were
// set (the text comes back through getEntity()). Sharing and sign-in are not rebuilt: postShare
// sends nothing and calls back nothing, and doOauthVerify reports onCancel, as no account is ever
// authorised.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    private final SocializeEntity entity = new SocializeEntity();
    private final SocializeConfig config = new SocializeConfig();
    private UMediaObject shareMedia;

    UMSocialService() {
    }

    public void setShareContent(String content) {
        entity.setShareContent(content);
    }

    public void setShareMedia(UMediaObject media) {
        shareMedia = media;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        // Called at once on the caller's thread with no onStart first; the SDK calls onStart and
        // answers after sign-in.
        listener.onCancel(platform);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public SocializeEntity getEntity() {
        return entity;
    }
}
