/*
 * Declares Retrofit endpoints for dealer profile and certification data, sales data, an upload
 * token and operation-log upload. Each call delivers its result asynchronously to its Callback
 * argument, and the POST calls send their form object as the request body.
 */
package com.taldabex.dealer.backend;

import com.taldabex.dealer.json.LoggerOperationInfo;
import com.taldabex.dealer.model.QiniuToken;
import com.taldabex.dealer.model.UserAuthResult;
import com.taldabex.dealer.model.UserInfoForm;
import com.taldabex.dealer.model.UserSellerInfoForm;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Sales data uses one type, UserSellerInfoForm, both for getSaleInfo's result and for
 * addSellerUserInfo's body.
 */
public interface UserService {

    //提交卖家基本资料
    @POST("/dealer/data")
    void addUserInfo(@Body UserInfoForm userInfoForm, Callback<String> result);

    //查询认证信息
    @GET("/dealer")
    void getAuth(Callback<UserAuthResult> userAuthResult);

    //获取销售数据
    @GET("/dealer/saleInfo")
    void getSaleInfo(Callback<UserSellerInfoForm> userSellerInfoForm);

    //卖家销售资料提交
    @POST("/dealer/saleData")
    void addSellerUserInfo(@Body UserSellerInfoForm userSellerInfoForm, Callback<String> result);

    //获取七牛的token
    @GET("/commons/qiniuToken2")
    void getQiniuToken(Callback<QiniuToken> qiniuToken);

    //上传操作的手机日志
    @POST("/commons/addLogOperation")
    void uploadOperationLoggerInfo(@Body LoggerOperationInfo loggerOperationInfo, Callback<String> result);


}
