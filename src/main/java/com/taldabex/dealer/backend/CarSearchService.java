/*
 * Declares one Retrofit GET whose result goes to a CallbackSupport, so failures get its shared
 * handling.
 */
package com.taldabex.dealer.backend;

import com.taldabex.dealer.json.CarSearchList;

import java.util.List;

import retrofit.http.GET;

public interface CarSearchService {
	
	@GET("/order/customOrderModel")
	void getBrandList(CallbackSupport<List<CarSearchList>> callback);

}
