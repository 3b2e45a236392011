/*
 * Wraps a single list of Item entries; getItem returns null until setItem has been called.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

/**
 * 选装项（旧的车辆详情）
 */
public class OptionItem implements Serializable {
    private List<Item> item;

    public List<Item> getItem() {
        return item;
    }

    public void setItem(List<Item> item) {
        this.item = item;
    }
}
