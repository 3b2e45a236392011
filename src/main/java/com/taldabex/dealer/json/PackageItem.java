/*
 * Keeps two strings, package_item_desc and package_item_name_cn, behind plain accessors. The
 * fields are package-private, so code in the same package can also set them directly.
 */
package com.taldabex.dealer.json;

public class PackageItem {
	String package_item_desc;
	String package_item_name_cn;
	public String getPackage_item_desc() {
		return package_item_desc;
	}
	public void setPackage_item_desc(String package_item_desc) {
		this.package_item_desc = package_item_desc;
	}
	public String getPackage_item_name_cn() {
		return package_item_name_cn;
	}
	public void setPackage_item_name_cn(String package_item_name_cn) {
		this.package_item_name_cn = package_item_name_cn;
	}
}
