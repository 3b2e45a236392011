/*
 * Record of one server photo to delete: the image id from imgId and the grid position it held when
 * deleted. toString prints both fields.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;

/**
 * 待删除的服务器图片：图片id及其在列表中的位置。
 */
public class ImgIdDelete implements Serializable {
    private String imageId;
    /**
     * Position at the moment of deletion; later removals in the same list can shift the photos
     * behind it.
     */
    private int location;

    public ImgIdDelete(String imageId, int location) {
        this.imageId = imageId;
        this.location = location;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "ImgIdDelete{" +
                "imageId='" + imageId + '\'' +
                ", location=" + location +
                '}';
    }
}
