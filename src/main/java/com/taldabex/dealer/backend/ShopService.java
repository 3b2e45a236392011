/*
 * Declares the Retrofit endpoints behind the shop and car-inventory screens: reading and editing
 * shop details and photos, the lookups used when adding a car, adding, editing and deleting cars
 * and their photos, recording shares, and fetching order image lists. Each method returns void and
 * delivers the converted body or the failure to its last Callback argument. Write calls send their
 * data as a @Body object and report the server's reply as a String.
 */
package com.taldabex.dealer.backend;

import com.taldabex.dealer.json.AddAppearance;
import com.taldabex.dealer.json.AddBrand;
import com.taldabex.dealer.json.AddDemio;
import com.taldabex.dealer.json.AddImageInfo;
import com.taldabex.dealer.json.AddModel;
import com.taldabex.dealer.json.AddTrim;
import com.taldabex.dealer.json.StoreInfo;
import com.taldabex.westore.bean.AddCarInfo;
import com.taldabex.westore.bean.AmendCarData;
import com.taldabex.westore.bean.CarManageInfo;
import com.taldabex.westore.bean.ShopCover;
import com.taldabex.westore.bean.ShopNotCover;
import com.taldabex.westore.bean.Store;
import com.taldabex.westore.bean.StorePhotoInfo;
import com.taldabex.westore.bean.UploadCarCoverPhoto;
import com.taldabex.westore.bean.UploadCarPhoto;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The add-car lookups form a chain: a brand's id feeds getAddDemio through /car/series/{brandId},
 * a series id feeds getAddStyle, and a modelId then selects model images, exterior colors and
 * interior colors. The two getAddStorePhoto overloads share a name but are told apart by body
 * type, with ShopCover going to the cover path and ShopNotCover to the other. Path parameters such
 * as car_id are filled into the URL template, while Query parameters are appended to the query
 * string; postShopCarShared uses body, path and query at once.
 */
public interface ShopService {


    //获取门店
    @GET("/shop")
    void getShop(Callback<Store> store);

    //车库车辆列表
    @GET("/car/oneself")
    void getCarManageData(Callback<List<CarManageInfo>> carManageInfo);

    //门店信息
    @GET("/shop/info")
    void getStoreInfo(Callback<StoreInfo> storeInfo);

    //编辑门店信息
    @POST("/shop/info")
    void compileStoreInfo(@Body StoreInfo storeInfo, Callback<String> result);

    //获取门店照片
    @GET("/shop/shopImagesGet")
    void getStorePhoto(Callback<StorePhotoInfo> storePhotoInfo);

    //新增门店封面照片
    @POST("/shop/shopCoverPost")
    void getAddStorePhoto(@Body ShopCover shopCover, Callback<String> result);

    //新增门店非封面照片
    @POST("/shop/noShopCoverPost")
    void getAddStorePhoto(@Body ShopNotCover shopNotCover, Callback<String> result);

    //查询车型图片
    @GET("/car/getModelImages")
    void imageData(@Query("modelId") String modelId, Callback<List<AddImageInfo>> addImageInfo);

    //获取新增车牌子列表
    @GET("/car/brands")
    void getAddbrand(Callback<List<AddBrand>> addBrand);

    //查询车系
    @GET("/car/series/{brandId}")
    void getAddDemio(@Path("brandId") String brandId, Callback<List<AddDemio>> addDemio);

    //查询车型
    @GET("/car/models/{seriesId}")
    void getAddStyle(@Path("seriesId") String seriesId, Callback<List<AddModel>> addModel);

    //查询外观颜色
    @GET("/car/exteriorColor/{modelId}")
    void getAddAppearance(@Path("modelId") String modelId, Callback<List<AddAppearance>> addAppearance);

    //查询内饰颜色
    @GET("/car/interiorColor/{modelId}")
    void getAddTrim(@Path("modelId") String modelId, Callback<List<AddTrim>> addTrim);

    //新增车添加照片
    @POST("/car/img")
    void getAddImg(@Body UploadCarPhoto uploadCarPhoto, Callback<String> result);

    //新增车添加封面照片
    @POST("/car/coverImg")
    void getAddCoverImg(@Body UploadCarCoverPhoto uploadCarCoverPhoto, Callback<String> result);

    //新增车
    @POST("/car")
    void getAddCar(@Body AddCarInfo addCarInfo, Callback<String> result);

    //获取待修改车辆信息
    @GET("/car/{car_id}")
    void getAmendCar(@Path("car_id") String car_id,Callback<AmendCarData> amendCarData);

    //删除车辆
    @DELETE("/car/{car_id}")
    void getDeleteCar(@Path("car_id") String car_id,Callback<String> result);

    //删除车图片
    @DELETE("/car/img/{imgId}")
    void getDelete(@Path("imgId") String imgId,Callback<String> result);

    //增加车转发
    @POST("/shopCarForward/{car_id}")
    void postShopCarShared(@Body String data,@Path("car_id") String car_id,
                           @Query("forward") String forward, Callback<String> result);

    //门店转发
    @POST("/shopForward")
    void postShopShared(@Body String data, Callback<String> result);

    //查询vin码图片
    @GET("/order/vin_images")
    void getVinImage(@Query("order_detail_id") String order_detail_id, Callback<List<String>>logisticsString);

    //查询物流图片
    @GET("/order/logistics_images")
    void getLogistic(@Query("order_detail_id") String order_detail_id, Callback<List<String>>logisticsString);
}
