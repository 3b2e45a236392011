/*
 * Declares one Retrofit endpoint that posts a BdPushInfo object as the request body and hands the
 * reply to a String callback.
 */
package com.taldabex.dealer.backend;

import com.taldabex.dealer.json.BdPushInfo;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface PushService {
    //上传百度推送的channelId
    @POST("/commons/push")
    void bdPushChannel(@Body BdPushInfo bdPushInfo, Callback<String> result);

}
