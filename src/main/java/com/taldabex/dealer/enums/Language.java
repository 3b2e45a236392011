/*
 * Has only EN and CN; each label is fixed at construction and never changes.
 */
package com.taldabex.dealer.enums;

/**
 * 语言. value 为切换按钮上显示的文字。
 * 
 */
public enum Language {

	EN("英文版"), // 英文
	CN("中文版"); // 中文

	private final String value;

	private Language(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
