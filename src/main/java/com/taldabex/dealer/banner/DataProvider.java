/*
 * Builds a fresh ArrayList for the banner, so later changes to the list passed in, or a null one,
 * leave the banner's list as it was.
 */
package com.taldabex.dealer.banner;

import com.taldabex.dealer.json.HeadImg;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the home page's banner list into the banner's source list.
 */
public class DataProvider {

    /**
     * Returns a copy in the same order, so a banner position is also an index into banners. A null
     * list gives an empty one.
     */
    public static List<HeadImg> getList(List<HeadImg> banners) {
        List<HeadImg> list = new ArrayList<HeadImg>();
        if (banners != null) {
            list.addAll(banners);
        }
        return list;
    }
}
