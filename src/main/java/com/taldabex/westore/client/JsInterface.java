/*
 * Contract for a JavaScript bridge that passes share details from a web page.
 */
package com.taldabex.westore.client;

public interface JsInterface {

	public static final String DNAME="android";
	
	public void getShareInfo(String title,String desc,String imgUrl);
}
