/*
 * Declares the backend endpoints for Retrofit, each returning an RxJava Observable of the raw
 * ResponseBody for the caller to parse. Paths are relative to the base URL set when the Retrofit
 * instance is built. Most calls are GETs that send a string map as query parameters, while a few
 * send a form-encoded field map or a map serialized as the request body. The early test endpoints
 * use Integer maps against the index.php routes.
 */
package com.util.retrofit_net_req;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface HttpService {

    //测试接口
    @GET("index.php?controller=theapi&action=member")
    Observable<ResponseBody> getReqTest(@QueryMap Map<String, Integer> map);
    @FormUrlEncoded
    @POST("index.php?controller=theapi&action=address")
    Observable<ResponseBody> postReqTest(@FieldMap Map<String, Integer> map);
    /**
     * This DELETE carries no body, so its parameters go into the URL query string.
     */
    @DELETE("index.php?controller=theapi&action=address")
    Observable<ResponseBody> delReqTest(@QueryMap Map<String, Integer> map);

    //拦截http的Base_Url的测试接口
    @GET("index.php?controller=theapi&action=goods_list")
    Observable<ResponseBody> getEncodedReqTest(@QueryMap(encoded = true) Map<String, Integer> map);
    /**
     * With encoded set to true, Retrofit inserts keys and values into the URL as given without
     * percent-encoding them, so the caller must pass already-encoded text.
     */
    @DELETE("index.php?controller=theapi&action=favorite")
    Observable<ResponseBody> delEncodedReqTest(@QueryMap(encoded = true) Map<String, Integer> map);
    /**
     * Sends just one form field, gid, taken from the argument.
     */
    @FormUrlEncoded
    @POST("index.php?controller=theapi&action=favorite")
    Observable<ResponseBody> postOneParamReqTest(@Field("gid") String gid);


    /**
     *   登录及默认Token获取短信验证码
     *   Params:mobile
     */
    @GET("app/v1/code/sms")
    Observable<ResponseBody> getLoginSms(@QueryMap Map<String, String> map);

    /**
     * 登录
     * Params
     * mobile：手机号码
     * smsCode:短信验证码
     */
    @GET("app/v1/login")
    Observable<ResponseBody> login(@QueryMap Map<String,String> map);


    /**
     * 个人中心-获取用户信息
     * Params:
     */
    @GET("app/user/v1/getcurrusser")
    Observable<ResponseBody> getUserInfo(@QueryMap Map<String,String> map);

    /**
     * 个人中心-获取配置信息
     * Params:
     */
    @GET("app/sysconfig/v1/select")
    Observable<ResponseBody> getSystemConfig(@QueryMap Map<String,String> map);

    /**
     * 获取必需手机号码
     * Params:
     */
    @GET("app/carouse/v1/phone")
    Observable<ResponseBody> getMustPhone(@QueryMap Map<String,String> map);

    /**
     * 获取banner
     * Params:
     */
    @GET("app/carouse/v1/list")
    Observable<ResponseBody> getBanner(@QueryMap Map<String,String> map);

    /**
     * 获取热门推荐
     * Params:
     */
    @GET("app/carouse/v1/recommend")
    Observable<ResponseBody> getHotRecommend(@QueryMap Map<String,String> map);

    /**
     * 获取一级商品分类
     * Params:
     */
    @GET("app/carouse/v1/carouse")
    Observable<ResponseBody> getLevel1ProductList(@QueryMap Map<String,String> map);

    /**
     * 根据一级商品分类Id和分页参数获取商品列表
     * Params:
     */
    @GET("app/carouse/v1/carouse/product")
    Observable<ResponseBody> getLevel2ProductList(@QueryMap Map<String,String> map);

    /**
     * 获取魔石商品列表
     * Params:
     */
    @GET("app/carouse/v1/mall")
    Observable<ResponseBody> getMagicStoneProductList(@QueryMap Map<String,String> map);

    /**
     * 创建订单
     * Params
     *    productId:商品Id
     *    referrerId:上级人id
     *    orderno   :不用传
     *    kind      :正常盲盒传值固定为1，擦除盲盒不需传值
     */
    @GET("app/order/v1/create")
    Observable<ResponseBody> createOrder(@QueryMap Map<String,String> map);

    /**
     * 抽奖
     * Params:
     *      orderno:
     *      level  :
     */
    @GET("app/order/v1/lottery")
    Observable<ResponseBody> lottery(@QueryMap Map<String,String> map);

    /**
     * 保存或更新收货地址
     * Params:
     */
    @FormUrlEncoded
    @POST("app/order/v1/save")
    Observable<ResponseBody> orderReceiptAddressUpdate(@FieldMap Map<String,String> map);

    /**
     * 添加或修改收货地址
     * Params
     * id=受货地址Id
     * consignee   =收货人姓名
     * phone       =手机号码
     * addr        =地址名称
     */
    @POST("address/v1/save")
    Observable<ResponseBody> receiptAddressAddUpdate(@Body Map map);

    /**
     * 删除收货地址
     * Params
     * id=收货地址Id
     */
    @GET("address/v1/del")
    Observable<ResponseBody> receiptAddressDel(@QueryMap Map<String,String> map);

    /**
     * 根据创建事件来获取列表
     * Params
     * creStartTime:
     * creEndTime:
     */
    @GET("address/v1/list")
    Observable<ResponseBody> receiptAddressList(@QueryMap Map<String,String> map);

    /**
     * 获取魔石流水
     * Params:
     */
    @GET("app/order/v1/mall/list")
    Observable<ResponseBody> magicStoneDetails(@QueryMap Map<String,String> map);

    /**
     * 获取魔石余额
     * Params:
     */
    @GET("app/order/v1/query")
    Observable<ResponseBody> getMagicStoneBalance(@QueryMap Map<String, String> map);

    /**
     * 意见反馈
     * Params
     * jsonText
     */
    @POST("feedback/v1/save")
    Observable<ResponseBody> opinionFeedback(@Body Map map);

    /**
     * 获取优惠券
     * Params:
     */
    @GET("app/carouse/v1/couponUser")
    Observable<ResponseBody> couponList(@QueryMap Map<String,String> map);

    /**
     * 优惠券绑定
     * Params
     * jsonText
     */
    @POST("app/carouse/v1/save")
    Observable<ResponseBody> couponUpdate(@Body Map map);

    /**
     * 获取提货柜列表
     */
    @GET("app/order/v1/list")
    Observable<ResponseBody> cabinetList(@QueryMap Map<String,String> map);

    /**
     * 魔石兑换
     */
    @GET("app/order/v1/magicNumber")
    Observable<ResponseBody> changeToGems(@QueryMap Map<String,String> map);

    /**
     * 确认兑换
     */
    @GET("app/order/v1/mall/create")
    Observable<ResponseBody> confirmRedemption(@QueryMap Map<String,String> map);

}
