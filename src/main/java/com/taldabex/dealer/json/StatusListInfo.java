/*
 * Pairs a count with a logistics_stage, both as strings, so the count must be parsed before it can
 * be summed or compared.
 */
package com.taldabex.dealer.json;

import java.io.Serializable;

public class StatusListInfo implements Serializable{
	private String count;
	private String logistics_stage;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getLogistics_stage() {
		return logistics_stage;
	}
	public void setLogistics_stage(String logistics_stage) {
		this.logistics_stage = logistics_stage;
	}
	
	
}
