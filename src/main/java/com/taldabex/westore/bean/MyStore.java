/*
 * Lists the store menu entries, each pairing a Chinese label with two int values read through
 * getRes and getImage.
 */
package com.taldabex.westore.bean;

import com.taldabex.dealer.R;

/**
 * 个人中心我的微店item, 枚举之图片的显示
 */

public enum MyStore {
    /**
     * Declaration order fixes ordinal() and the order of values(), so moving a constant reorders
     * anything built by iterating values().
     */
    CarManage("车辆管理", R.mipmap.car_manage_ico, R.mipmap.car_manage_icon_new),
    EditeStore("编辑微店", R.mipmap.edite_store_ico, R.mipmap.edite_store_icon_new),
    Preview("数据统计", R.drawable.data_stat_ico, R.mipmap.data_stat_icon_new),
    Share("分享", R.mipmap.share_ico, R.mipmap.share_icon_new),
    QRCode("二维码", R.mipmap.qr_code_ico, R.mipmap.qr_code_icon_new),
    CopyLink("复制链接", R.mipmap.copy_link_ico, R.mipmap.copy_link_icon_new);


    private final String value;
    private final int res;
    private final int image;

    MyStore(String value, int res, int image){
        this.value = value;
        this.res = res;
        this.image =image;
    }
    public int getImage(){
        return image;
    }
    public String getValue(){
        return value;
    }
    public int getRes(){
        return res;
    }
}
