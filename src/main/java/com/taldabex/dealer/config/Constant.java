package com.taldabex.dealer.config;

import com.taldabex.dealer.json.Cart;
import com.taldabex.dealer.model.OrderForm;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量
 *
 */
public class Constant {

    /**
     * 后台地址，由系统属性 taldabex.backend 指定，结尾不带 "/"
     */
    public static final String HOST = System.getProperty("taldabex.backend", "http://127.0.0.1:8765");

    /**
     * 接口根地址，接口路径都以 "/" 开头
     */
    public static final String URL_BASE_TEST = HOST;

    /**
     * 七牛图片地址前缀，后接上传时的 key
     */
    public static final String QiNiuUrl = HOST + "/qiniu/";

    /**
     * H5 站点根地址，结尾带 "/"
     */
    public static final String HEAD_URL = HOST + "/h5/";

    /**
     * 车辆详情，后接车辆ID
     */
    public static final String CAR_INFO_SHARED_URL = HEAD_URL + "carDetail?carId=";

    /**
     * 添加到店铺时的车辆详情，后接车辆ID
     */
    public static final String CAR_INFO_ADD_URL = HEAD_URL + "carDetail?isShopAdd=1&carId=";

    /**
     * 车型详情，后接车型ID
     */
    public static final String Model_CAR_INFO_SHARED_URL = HEAD_URL + "modelDetail?modelId=";

    /**
     * 收藏的车辆详情，后接车辆ID
     */
    public static final String Model_CAR_INFO_CAR_URL = HEAD_URL + "carDetail?carId=";

    /**
     * 我的店铺车辆（分享），后接车辆ID
     */
    public static final String MY_CAR_SHARED_URL = HEAD_URL + "myCarDetail?carId=";

    /**
     * 推荐车辆详情，后接车辆ID
     */
    public static final String CAR_Recommend_Detail = HEAD_URL + "snatchCarDetail?carId=";

    /**
     * 车辆图片，后接 "?gfrom=android&carId="
     */
    public static final String CAR_IMG = HEAD_URL + "carImages";

    /**
     * 店铺主页，后接 "?dealer_id="
     */
    public static final String MY_SHOP = HEAD_URL + "shop";

    /**
     * 预订成功，后接 "?orderId="
     */
    public static final String RESERVE_SUCCESS = HEAD_URL + "reserveSuccess";

    /**
     * 物流详情，后接订单ID
     */
    public static final String LOGISTICS_DETAILS_c = HEAD_URL + "logisticsDetail?orderId=";

    /**
     * 订单详情，后接订单ID
     */
    public static final String Order_DETAIL = HEAD_URL + "orderDetail?orderId=";

    /**
     * 快速体验
     */
    public static final String FAST_TRY = HEAD_URL + "fastTry";

    /**
     * 物流、白条、信用、报关服务介绍
     */
    public static final String LOGISTICSTIVE = HEAD_URL + "logisticsService";

    /**
     * 优惠券使用协议
     */
    public static final String USE_AGREEMENT = HEAD_URL + "useAgreement";

    /**
     * 常见问题
     */
    public static final String QUESTION = HEAD_URL + "question";

    /**
     * 新手手册
     */
    public static final String Hand_Book = HEAD_URL + "handBook";

    /**
     * 购物车
     */
    public static List<Cart> CARTS = new ArrayList<Cart>();

    /**
     * 当前订单
     */
    public static OrderForm FORM = new OrderForm();
}
