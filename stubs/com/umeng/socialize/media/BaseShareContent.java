// Stand-in for the Umeng social SDK's BaseShareContent: the text, title, link and image of one
// platform's share.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMImage image;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    /**
     * Takes only UMImage here; the SDK's setShareMedia accepts any UMediaObject.
     */
    public void setShareMedia(UMImage image) {
        this.image = image;
    }
}
