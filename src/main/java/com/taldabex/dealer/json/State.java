package com.taldabex.dealer.json;

import java.io.Serializable;

/**
 * 经销商状态的返回。调用方不读取任何字段。
 */
public class State implements Serializable {
}
