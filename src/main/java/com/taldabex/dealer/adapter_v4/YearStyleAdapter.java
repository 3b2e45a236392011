/*
 * Adds nothing to ModelAdapter: each year string becomes one grid cell's label, and the list must
 * be non-null.
 */
package com.taldabex.dealer.adapter_v4;

import android.content.Context;

import java.util.List;

/**
 * Model year cells of the car filter, shown like the model short names. getItem returns the year
 * as a String.
 */
public class YearStyleAdapter extends ModelAdapter {

	public YearStyleAdapter(Context context, List<String> years) {
		super(context, years);
	}
}
