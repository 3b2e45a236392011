package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 新推荐车辆数量的返回。调用方不读取任何字段。
 */
public class NewRecommendCount implements Serializable {
}
