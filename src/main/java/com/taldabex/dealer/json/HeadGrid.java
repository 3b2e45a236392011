/*
 * Home page brand cell: a text id and a name, both null until set. Unlike Brand, it has no image
 * field.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 首页品牌
 */
public class HeadGrid implements Serializable {
    private String id;//品牌id
    private String name;//品牌名

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
