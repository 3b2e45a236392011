/*
 * Each suffix starts with "?", so it fits only a picture URL that has no query string yet.
 */
package com.taldabex.dealer.enums;

/**
 * 七牛缩略图尺寸：getValue() 接在图片地址后面。
 */
public enum ImageSize {

    size_200X133("?imageView2/1/w/200/h/133"), // 200×133
    size_200X150("?imageView2/1/w/200/h/150"); // 200×150

    private final String value;

    private ImageSize(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
