/*
 * Serializable wrapper that carries a raw photo list between screens. toString never returns null,
 * so callers can test it with string methods.
 */
package com.taldabex.westore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图片列表，页面之间传递。元素为图片路径/网址（String）或添加按钮的图片资源id（Integer）。
 * 保留调用方的列表本身，不复制。
 */
public class AddCarPhoto implements Serializable {
    private List list;

    public AddCarPhoto() {
    }

    public AddCarPhoto(List list) {
        this.list = list;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    /**
     * 列表内容；没有列表时为空串。调用方用它判断是否含某张图片以及是否为空。
     */
    @Override
    public String toString() {
        // The result depends on the elements' own toString. An empty list gives "[]", which
        // differs from the "" given for a null list.
        return list == null ? "" : list.toString();
    }
}
