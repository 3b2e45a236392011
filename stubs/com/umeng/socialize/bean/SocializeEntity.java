// Stand-in for the Umeng social SDK's SocializeEntity: holds the share text set on the service of
// one descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private String shareContent;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
