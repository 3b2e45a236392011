/*
 * Describes one car entry together with its cart data: car id, cart id, quantity, option count,
 * stock and a promotion value as ints, and name, image, status, price, colours, purchase method
 * and source region as strings. The nested CarStatus enum lists status names with display labels,
 * yet status itself stays a String and nothing here converts between them.
 */
package com.taldabex.dealer.json;

public class Cars {
    /**
     * 车型id
     */
    private int car_Id;
    /**
     * 车型名称
     */
    private String name;

    /**
     * Primitive int, so a never-set quantity reads as 0.
     */
    private int car_count;
    /**
     * 现实图片地址
     */
    private String img_url;
    /**
     * 车况，ACTIVE代表有效、READY_FOR_SALE代表待上架、SOLD代表已售。
     */
    private String status;
    /**
     * 价格
     */
    private String price;
    /**
     * 外观颜色
     */
    private String externalColor;
    /**
     * 内饰颜色
     */
    private String interiorColor;
    /**
     * 购买方式 国内PROPRIETARY 进口IMPORTED
     */
    private String purchase_method;
    /**
     * 购物车id
     */
    private int cart_Id;
    /**
     * 选装数量
     */
    private int option_count;

    /**
     * 车辆类型由何城市提供
     */
    private String source_region;

    /**
     * Plain int rather than boolean; this class gives no meaning to any particular value.
     */
    private int isOnPromotion;

    /**
     * Defaults to 0 when never set, like the other int fields.
     */
    private int stock;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getStock() {
        return stock;
    }

    public int getIsOnPromotion() {
        return isOnPromotion;
    }

    public void setIsOnPromotion(int isOnPromotion) {
        this.isOnPromotion = isOnPromotion;
    }

    public int getCar_Id() {
        return car_Id;
    }

    public void setCar_Id(int car_Id) {
        this.car_Id = car_Id;
    }

    public int getCar_count() {
        return car_count;
    }

    public void setCar_count(int car_count) {
        this.car_count = car_count;
    }

    public int getCart_Id() {
        return cart_Id;
    }

    public void setCart_Id(int cart_Id) {
        this.cart_Id = cart_Id;
    }

    public int getOption_count() {
        return option_count;
    }

    public void setOption_count(int option_count) {
        this.option_count = option_count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInteriorColor() {
        return interiorColor;
    }

    public void setInteriorColor(String interiorColor) {
        this.interiorColor = interiorColor;
    }

    public String getExternalColor() {
        return externalColor;
    }

    public void setExternalColor(String externalColor) {
        this.externalColor = externalColor;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPurchase_method() {
        return purchase_method;
    }

    public void setPurchase_method(String purchase_method) {
        this.purchase_method = purchase_method;
    }

    public String getSource_region() {
        return source_region;
    }

    public void setSource_region(String source_region) {
        this.source_region = source_region;
    }

    /**
     * Constant names match the status values listed for the status field, plus INACTIVE;
     * CarStatus.valueOf(status) returns a constant for those four names, throws
     * IllegalArgumentException for any other string and NullPointerException for null.
     */
    public enum CarStatus {
        INACTIVE("无效"),
        ACTIVE("有效"),
        READY_FOR_SALE("待上架"),
        SOLD("已售");
        /**
         * Display label fixed per constant when the enum is initialised.
         */
        private final String info;

        CarStatus(String info) {
            this.info = info;
        }

        /**
         * For example, SOLD.getInfo() returns 已售 while SOLD.name() returns SOLD.
         */
        public String getInfo() {
            return info;
        }
    }
}
