/*
 * Pairs a count string with a list of StatusListInfo entries; since StatusListInfo is also
 * Serializable, the whole structure can be serialized when its list type is.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;
import java.util.List;

public class OrderFormInfo implements Serializable{
	private String count;
	private List<StatusListInfo> statusList;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public List<StatusListInfo> getStatusList() {
		return statusList;
	}
	public void setStatusList(List<StatusListInfo> statusList) {
		this.statusList = statusList;
	}
	
	
	
	
	
}
