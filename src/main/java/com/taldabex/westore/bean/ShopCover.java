/*
 * Holds a single store cover string, which stays null until setShopCover is called.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;

/**
 * 店铺封面
 */

public class ShopCover implements Serializable {
    private String shopCover;

    public String getShopCover() {
        return shopCover;
    }

    public void setShopCover(String shopCover) {
        this.shopCover = shopCover;
    }
}
