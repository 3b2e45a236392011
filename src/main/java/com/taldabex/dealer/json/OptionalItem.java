/*
 * Holds one option's name and colour as two independent strings; neither value is checked, so any
 * text, including null, is stored as given.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 选装项/选装包
 */
public class OptionalItem implements Serializable {
    private String name;
    private String color;//BLACK 等

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
