/*
 * Declares Retrofit endpoints that fetch order logistics records, with results handed to the
 * CallbackSupport argument.
 */
package com.taldabex.dealer.backend;

import com.taldabex.dealer.json.OrderLogisticsInfo;
import com.taldabex.dealer.json.OrderLogisticsInitialInfo;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The paged call filters by logistics_stage and takes page and size; the initial call sends only
 * size and parses a different response type.
 */
public interface OrderService {

    //分页获取物流列表
    @GET("/order/orderLogistics")
    void getOrderLogistics(@Query("logistics_stage") String logisticsStage, @Query("page")
            int page, @Query("size") int size, CallbackSupport<OrderLogisticsInfo> callBack);


    //初始获取物流列表
    @GET("/order/orderLogisticsFirst")
    void getOrderLogisticsInitial( @Query("size") int size, CallbackSupport<OrderLogisticsInitialInfo> callBack);

}
