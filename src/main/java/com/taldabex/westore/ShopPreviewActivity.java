package com.taldabex.westore;

/**
 * A dealer's shop page, opened with the "url" extra (MY_SHOP?dealer_id=) and the optional title
 * "name". It is ShopListActivity: the page's "android" bridge opens a car (goCarInfo) or another
 * shop (goShopInfo).
 */
public class ShopPreviewActivity extends ShopListActivity {
}
