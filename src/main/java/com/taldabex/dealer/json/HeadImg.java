/*
 * One home carousel slide: an image address and the page address opened on tap. Either may be
 * null, and nothing here checks their format.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class HeadImg implements Serializable {
    private String img_url;//图片地址
    private String link_url;//点击打开的网页

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
