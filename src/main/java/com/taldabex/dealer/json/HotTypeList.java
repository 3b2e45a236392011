/*
 * Wraps a single list of HotTypeInfo entries under modelList, with a getter, a setter and a
 * toString that prints the list through each element's own toString.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

public class HotTypeList implements Serializable{

    private List<HotTypeInfo> modelList;

    public List<HotTypeInfo> getModelList() {
        return modelList;
    }

    public void setModelList(List<HotTypeInfo> modelList) {
        this.modelList = modelList;
    }

    @Override
    public String toString() {
        return "HotTypeList{" +
                "modelList=" + modelList +
                '}';
    }

}
