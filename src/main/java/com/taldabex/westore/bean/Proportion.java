/*
 * Crop frame shapes, each stored as height divided by width so that both crop views compute the
 * same frame.
 */
package com.taldabex.westore.bean;

/**
 * 裁剪框的宽高比例
 */
public enum Proportion {
    WIDTH_HEIGHT_DEFAULT(1, 1),//正方形，如店铺头像
    WIDTH_HEIGHT_CAR_IMG(750, 476);//车辆图片，与图片列表的显示比例相同

    private final float ratio;

    Proportion(int width, int height) {
        // Float division; for WIDTH_HEIGHT_CAR_IMG, 476 / 750 is about 0.6347, so a 750-wide frame
        // is 476 high.
        this.ratio = (float) height / width;
    }

    /**
     * 高 / 宽：裁剪框的高度 = 宽度 × ratio
     */
    public float getRatio() {
        return ratio;
    }
}
