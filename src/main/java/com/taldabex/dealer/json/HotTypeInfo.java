package com.taldabex.dealer.json;

/**
 * 热门车型。字段与 ChildInfo 相同（name, price, source_region, price_oversea, model_id, series_id）。
 */
public class HotTypeInfo extends ChildInfo {
}
