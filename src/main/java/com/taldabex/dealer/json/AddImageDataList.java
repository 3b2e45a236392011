/*
 * Wraps a list of AddImageInfo entries in one field, addImage, with a getter, a setter and a
 * toString that prints the list through each element's own toString.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

public class AddImageDataList implements Serializable {
    List<AddImageInfo> addImage;

    public List<AddImageInfo> getAddImage() {
        return addImage;
    }

    public void setAddImage(List<AddImageInfo> addImage) {
        this.addImage = addImage;
    }

    @Override
    public String toString() {
        return "AddImageDataList{" +
                "addImage=" + addImage +
                '}';
    }
}
