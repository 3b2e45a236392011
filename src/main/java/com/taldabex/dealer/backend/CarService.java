/*
 * Declares the dealer app's REST calls as a Retrofit interface: each method's annotation gives the
 * HTTP verb and path, @Query arguments go into the query string, @Path arguments replace the
 * braced segments and @Body objects are serialized as the request body. Every method returns void
 * and takes a callback last, so calls run asynchronously and results or errors arrive through that
 * callback. Several paths are shared by two methods that differ only in parameters or in the type
 * the response is read into.
 */
package com.taldabex.dealer.backend;

import com.taldabex.dealer.json.AccessToken;
import com.taldabex.dealer.json.BdPushInfo;
import com.taldabex.dealer.json.Car;
import com.taldabex.dealer.json.CarId;
import com.taldabex.dealer.json.CarInfo;
import com.taldabex.dealer.json.CarModelInfo;
import com.taldabex.dealer.json.CarName;
import com.taldabex.dealer.json.CarPicture;
import com.taldabex.dealer.json.CarSeriesInfo;
import com.taldabex.dealer.json.CarType;
import com.taldabex.dealer.json.CartData;
import com.taldabex.dealer.json.CartOrderInfo;
import com.taldabex.dealer.json.ContactMePostInfo;
import com.taldabex.dealer.json.CustomOrderCarInfo;
import com.taldabex.dealer.json.ExterioColorInfo;
import com.taldabex.dealer.json.Favourable;
import com.taldabex.dealer.json.FeedPostInfo;
import com.taldabex.dealer.json.FlashSaleCar;
import com.taldabex.dealer.json.HeadInfo;
import com.taldabex.dealer.json.HotTypeList;
import com.taldabex.dealer.json.Info;
import com.taldabex.dealer.json.MobileInfo;
import com.taldabex.dealer.json.MyFavorite;
import com.taldabex.dealer.json.MyWalletInfo;
import com.taldabex.dealer.json.MyWalletOnOrder;
import com.taldabex.dealer.json.NewCarList;
import com.taldabex.dealer.json.NewOrderDetail;
import com.taldabex.dealer.json.NewRecommendCount;
import com.taldabex.dealer.json.OrderDetail;
import com.taldabex.dealer.json.OrderDetal;
import com.taldabex.dealer.json.OrderFormInfo;
import com.taldabex.dealer.json.RecommendCarItem;
import com.taldabex.dealer.json.SearchNotesList;
import com.taldabex.dealer.json.State;
import com.taldabex.dealer.json.TypeListInfo;
import com.taldabex.dealer.json.VerSionInfo;
import com.taldabex.dealer.json.barrageOrderInfo;
import com.taldabex.dealer.json.register;
import com.taldabex.dealer.model.CarListPage;
import com.taldabex.dealer.model.CarSelectorCondition;
import com.taldabex.dealer.model.OrderForm;
import com.taldabex.westore.bean.PackagesAndItems;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CarService {

	/**
	 * login, register and testLogin send the same MobileInfo body and read an AccessToken; only
	 * the path differs.
	 */
	@POST("/dealer/login")
	void login(@Body MobileInfo mobileInfo, Callback<AccessToken> callback);

	@POST("/dealer/register")
	void register(@Body MobileInfo mobileInfo, Callback<AccessToken> callback);
	
	@POST("/dealer/testLogin")
	void testLogin(@Body MobileInfo mobileInfo, Callback<AccessToken> callback);
	
	@POST("/order/customOrder")
	void postFeedCar(@Body FeedPostInfo mobileInfo,Callback<String> callback);
	
	@POST("/order/saleContactMe")
	void postContactme(@Body ContactMePostInfo contactme,Callback<String> callback);
	
	@GET("/commons/getHomePageDatas")
	void readHeadString(Callback<String> callback);
	@GET("/commons/homepage")
	void readHeadNewString(Callback<HeadInfo> callback);
	
	/**
	 * The platform string becomes the platform query parameter; Retrofit omits a query parameter
	 * whose value is null.
	 */
	@GET("/commons/version")
	void verSion(@Query("platform") String platform,	
										Callback<VerSionInfo> callback);
	
	
	@GET("/commons/shoppingCartCount")
	void getShopCart(Callback<String> callback);

	
	/**
	 * Takes the same ten filters as getCarListByModelId below, so both must change together; any
	 * filter passed as null is left out of the query string.
	 */
	@GET("/car/list/count")
	void getCarCount(@Query("series_id") String series_id,
					 @Query("size") String size,
					 @Query("page") String page,
					 @Query("external_id") String external_id,
					 @Query("interior_id") String interior_id,
					 @Query("item_names") String item_names,
					 @Query("packge_names") String packge_names,
					 @Query("purchase_method") String purchase_method,
					 @Query("short_name") String short_name,
					 @Query("vehicle_year") String vehicle_year,
					Callback<String> csl);



	/**
	 * Same filters as getCarCount, but on /car/list and read as a CarListPage; getNewCarList also
	 * uses /car/list, with model_id instead.
	 */
	@GET("/car/list")
	void getCarListByModelId(@Query("series_id") String series_id,
							 @Query("size") String size,
							 @Query("page") String page,
							 @Query("external_id") String external_id,
							 @Query("interior_id") String interior_id,
							 @Query("item_names") String item_names,
							 @Query("packge_names") String packge_names,
							 @Query("purchase_method") String purchase_method,
							 @Query("short_name") String short_name,
							 @Query("vehicle_year") String vehicle_year,
							Callback<CarListPage> csl);

		/**
		 * size and page are ints, so unlike the String filters they are always sent, including 0.
		 */
		@GET("/car/getCarByModelIdAndColor")
	void getCarByModelIdAndColor(@Query("id") String modelId, @Query("color_id") String color_id, @Query("size") int size, @Query("page") int page,
			Callback<List<Car>> callback);

	/**
	 * Marked deprecated; getCarDetails below puts the id in the path and reads into
	 * com.taldabex.dealer.model.CarInfo, not the json-package CarInfo used here.
	 */
	@Deprecated
	@GET("/car/getInfoByCarId")
	void getCarDetailById(@Query("id") String id, Callback<CarInfo> callback);

	@GET("/car/info/{carId}")
	void getCarDetails(@Path("carId") String carId, Callback<com.taldabex.dealer.model.CarInfo> callback);

	@GET("/model/getModelByBrandId")
	void readAllCarBrand(@Query("brand_id") String brandId,
			Callback<List<CarType>> csl);

	/**
	 * Same path as readAllCarBrand, with size and page added to fetch one page of the list.
	 */
	@GET("/model/getModelByBrandId")
	void readAllCarBrandPage(@Query("brand_id") String brandId, @Query("size") int size, @Query("page") int page,
			Callback<List<CarType>> csl);

	@GET("/series/list/{seriesId}")
	void readAllCarSeriesId(@Path("seriesId") String seriesId,
			@Query("size") int size, @Query("page") int  page,
			Callback<List<CarSeriesInfo>> csl);

	@GET("/model/getModelInfoByModelId")
	void getModelInfo(@Query("model_id") String modelId,
			Callback<CarModelInfo> callback);

	@PUT("/dealer/favorite")
	void addFavorite(@Query("type") String type, @Query("id") String id,
			Callback<String> callback);

	/**
	 * brand_id is an Integer, so passing null drops it from the query.
	 */
	@GET("/model/list")
	void carTypeData(@Query("purchase_method") String purchase_method,
					 @Query("brand_id") Integer brand_id,
					 Callback<TypeListInfo> callback);



	/**
	 * The argument, though named type, fills the {id} segment, e.g. "42" gives DELETE
	 * /dealer/favorite/42.
	 */
	@DELETE("/dealer/favorite/{id}")
	void cancelFavorite(@Path("id") String type, Callback<String> callback);

	@GET("/dealer/getMyFavoriteList")
	void getMyFavorite(@Query("size") int size,@Query("page") int page,
			Callback<List<MyFavorite>> callback);

	@GET("/car/getNewRecommendCount")
	void getNewRecommendCount(Callback<NewRecommendCount> callback);

	/**
	 * getNewRecommendFromHome and getNewRecommendFromPush hit the same path; the first sends
	 * commend and reads a list, the second sends nothing and reads one item.
	 */
	@GET("/car/getNewRecommend")
	void getNewRecommendFromHome(@Query("commend") String commend,
			Callback<List<RecommendCarItem>> callback);

	@GET("/car/getNewRecommend")
	void getNewRecommendFromPush(Callback<RecommendCarItem> callback);

	@GET("/car/getNewRecommendOne")
	void getNewRecommendOne(Callback<List<FlashSaleCar>> callback);

	@PUT("/order")
	void insertOrder(@Body OrderForm orderForm, Callback<String> callback);

	@GET("/car/cart")
	void getCartData(Callback<CartData> callback);

	/**
	 * The cart entry is named by a cartId query parameter rather than the path, e.g. DELETE
	 * /car/cart?cartId=7.
	 */
	@DELETE("/car/cart")
	void cartDeleteCar(@Query("cartId") String id, Callback<String> callback);

	@PUT("/car/cart")
	void cartReviseCar(@Body CartOrderInfo cartInfo,Callback<CartOrderInfo> callback);

	@GET("/order/logisticsStageList")
	void getOrderFormData(Callback<OrderFormInfo> callback);

	@GET("/order/list")
	void getMyIntent(@Query("logistics_stage")String logistics_stage,Callback<List<CarName>> callback);

	/**
	 * getewOrderDetail and getOrderDetail request the same /order/{orderId} and differ only in the
	 * class the response is mapped to.
	 */
	@GET("/order/{orderId}")
	void getewOrderDetail(@Path("orderId") String orderId,Callback<NewOrderDetail> callback);

	@GET("/order/{orderId}")
	void getOrderDetail(@Path("orderId") String orderId,Callback<OrderDetail> callback);

	@POST("/dealer/complete")
	void commit(@Body Info info,Callback<String> callback);

	@GET("/order/coupon/list")
	void getMyWallet(Callback<MyWalletInfo> callback);

	/**
	 * Unlike the other methods here this requires a CallbackSupport, so a failure goes through its
	 * shared status handling.
	 */
	@POST("/order/coupon")
	void orderCoupon(@Body MyWalletOnOrder mo,CallbackSupport<String> callback);

	@GET("/order/discount")
	void getFavourable(Callback<Favourable> callback);

	@GET("/order/logisticsInfo")
	void getLogInfo(@Query("detailId")String detailId,Callback<OrderDetal> callback);

	@GET("/order/barrageOrder")
	void getBarrageOrder(Callback<List<barrageOrderInfo>> callback);

	@GET("/order/saleContactMe/carInfo/{carId}")
	void getCustomOrderCarInfo(@Path("carId")String carid,Callback<CustomOrderCarInfo> callback);

	@GET("/dealer/info")
	void getMyInfo(Callback<Info> callback);
	
	/**
	 * Sends brandId as a query parameter and hands the body back as a String.
	 */
	@GET("/mockjsdata/1/brand/list")
	void readAsString(@Query("brandId") String brandId,
			Callback<String> callback);

	@GET("/car/packagesAndItems/{modelId}")
	void getPackagesAndItems(@Path("modelId") String model,
							 Callback<PackagesAndItems> callback);
	
	@GET("/order/theDeal/{orderId}")
	void commitSure(@Path("orderId")String orderId,Callback<String> callback);
	
	@GET("/dealer/status")
	void getStatus(Callback<State> callback);

	@GET("/series/filter/{series}")
	void getConditionsByModelId(@Path("series") String series,
			Callback<CarSelectorCondition> callback);
	
	/**
	 * size and page are Integers, so null leaves them out of the query instead of sending a
	 * number.
	 */
	@GET("/car/list")
	void getNewCarList(@Query("size") Integer size,
					   @Query("page") Integer page,
					   @Query("purchase_method") String purchase_method,
					   @Query("model_id") String model_id,
					Callback<NewCarList> csl);

	/**
	 * Both segments are substituted, so type picks the leading path segment, e.g. type "car" and
	 * modelId "5" give /car/img/5.
	 */
	@GET("/{type}/img/{modelId}")
	void getModelPicture(@Path("type")String type, @Path("modelId")String modelId, Callback<List<CarPicture>> callback);

	/**
	 * A GET, so the mobile number travels in the query string alongside type.
	 */
	@GET("/dealer/authCode")
	void readRegisterNum(@Query("mobile") String numm, @Query("type") String type,
			Callback<register> callback);

	
	/**
	 * carExterioColor and carInteriorColor take the same series id in the path and both read into
	 * ExterioColorInfo lists.
	 */
	@GET("/order/customOrderColor/{series_id}")
	void carExterioColor(@Path("series_id") String id,
			Callback<List<ExterioColorInfo>> callback);
	
	@GET("/order/customOrderInteriorColor/{series_id}")
	void carInteriorColor(@Path("series_id") String id,
			Callback<List<ExterioColorInfo>> callback);
	
	@GET("/order/customOrderList")
	void searchNotesList(Callback<SearchNotesList> callback);

	/**
	 * series_id is an Integer and is omitted when null.
	 */
	@GET("/seriesModel/list")
	void carhotTypeData(@Query("purchase_method") String purchase_method,
			@Query("series_id") Integer series_id,
			Callback<HotTypeList> callback);
	
	/**
	 * BdPushInfo is posted as the request body; the reply is read as a String.
	 */
	@POST("/commons/push")
	void bdpush(@Body BdPushInfo bd,Callback<String> callback);
}
