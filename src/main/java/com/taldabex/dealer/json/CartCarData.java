/*
 * Groups cart cars into two lists, proprietary with OurCar entries and shop with OtherStore
 * entries, each null until set and returned as the stored reference.
 */
package com.taldabex.dealer.json;

import java.util.List;

public class CartCarData {
    private List<OurCar> proprietary;

    private List<OtherStore> shop;

    public List<OurCar> getProprietary() {
        return proprietary;
    }

    public void setProprietary(List<OurCar> proprietary) {
        this.proprietary = proprietary;
    }

    public List<OtherStore> getShop() {
        return shop;
    }

    public void setShop(List<OtherStore> shop) {
        this.shop = shop;
    }
}
