package com.taldabex.dealer.constant;

/**
 * 语言.
 * 
 */
public enum Language {

	/**
	 * Plain constants with no fields, so name() gives "EN" or "CN".
	 */
	EN,// 英文
	CN // 中文
}
