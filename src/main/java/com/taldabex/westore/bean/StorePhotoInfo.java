/*
 * Describes a store's photos: a shop id, the cover as one string, and the other photos as
 * StorePhotoList entries under noShopCover. Writing it with Java serialization also writes that
 * list and every entry in it.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;
import java.util.List;

public class StorePhotoInfo implements Serializable {
    private String shop_id;
    private String shopCover;
    private List<StorePhotoList> noShopCover;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShopCover() {
        return shopCover;
    }

    public void setShopCover(String shopCover) {
        this.shopCover = shopCover;
    }

    public List<StorePhotoList> getNoShopCover() {
        return noShopCover;
    }

    public void setNoShopCover(List<StorePhotoList> noShopCover) {
        this.noShopCover = noShopCover;
    }
}
