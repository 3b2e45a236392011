/*
 * Enumerates vehicle purchase methods, each carrying a display label returned by getValue.
 */
package com.taldabex.dealer.constant;

/**
 * 采购方式
 * 
 */
public enum PurchaseMethod {

	DOMESTIC("国内现车"), // 国内现车
	OVERSEA("海外直采"); // 海外直采

	private final String value;

	private PurchaseMethod(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
