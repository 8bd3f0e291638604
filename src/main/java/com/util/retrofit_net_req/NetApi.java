/*
 * Gives pages one static entry point per server endpoint. Each wrapper takes the parameters, asks
 * the HttpMethods singleton for its HttpService to build an Observable<ResponseBody>, and passes
 * it with the caller's DisposableObserver to toSubscribe, so reading and parsing the body is left
 * to that observer. Image upload is handled differently: it builds a multipart POST with its own
 * OkHttp client and parses the reply as UniversalCallBean. It then reports back through
 * UploadImgListener on the thread that called it. Each fail() call is preceded by a failure toast.
 */
package com.util.retrofit_net_req;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.application.MyApplication;
import com.bean.call.UniversalCallBean;
import com.data.ConfigData;
import com.box.blindbox.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.util.LogUtils;
import com.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络API接口类
 */
public class NetApi {

    //******************  测试的密码账号  **************************
    /******** 密码账号测试GET，带url编码 *********/
    public static void getEncodedReqTest(Map map, DisposableObserver<ResponseBody> observer) {
        // Every wrapper below follows this pattern: build the Observable from the shared
        // HttpService and hand it with the observer to toSubscribe. The map is taken raw, so pages
        // may pass Map<String, String> or Map<String, Object>; Retrofit sends each value's text.
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().getEncodedReqTest(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******** 密码账号测试GET *********/
    public static void getReqTest(Map map, DisposableObserver<ResponseBody> observer) {
        // Same shape as getEncodedReqTest; in this class the only difference is which HttpService
        // method is called, so the request sent, including how values are encoded, is fixed by
        // that method's declaration.
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().getReqTest(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******** 密码账号测试POST，一个参数（字符串） *********/
    public static void postOneParamReqTest(String param, DisposableObserver<ResponseBody> observer) {
        // Takes one string instead of a map; where that string goes in the request is decided by
        // the HttpService declaration of postOneParamReqTest.
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().postOneParamReqTest(param);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******** 密码账号测试DEL，带url编码 *********/
    public static void delEncodedReqTest(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().delEncodedReqTest(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******** 密码账号测试POST *********/
    public static void postReqTest(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().postReqTest(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******** 密码账号测试DEL *********/
    public static void delReqTest(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().delReqTest(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    //******************  接口  **************************

    //*************** auth(登陆模块、授权认证)  **************
    /******************* 获取登录短信验证码 *********************/
    public static void getLoginSms(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().getLoginSms(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 登陆 *********************/
    public static void login(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().login(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    //*************** 用户中心  **************
    /******************* 获取用户信息 *********************/
    public static void getUserInfo(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().getUserInfo(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    //*************** 广告首页  **************
    /******************* 获取轮播图 *********************/
    public static void getBanner(Map<String, String> map, DisposableObserver<ResponseBody> observer) {
        // Unlike most wrappers, this one is typed Map<String, String>, so a caller holding a
        // Map<String, Object> must convert its values to strings first.
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().getBanner(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    //*************** 盲盒  **************
    /******************* 获取一级盲盒列表 *********************/
    public static void getLevel1ProductList(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().getLevel1ProductList(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 获取热门推荐 *********************/
    public static void getHotRecommend(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().getHotRecommend(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 获取必中手机奖 *********************/
    public static void getMustPhone(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().getMustPhone(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 获取二级盲盒列表列表 *********************/
    public static void getLevel2ProductList(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().getLevel2ProductList(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 获取魔石盲盒列表列表 *********************/
    public static void getMagicStoneProductList(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().getMagicStoneProductList(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    //*************** config、系统配置  **************
    /******************* 获取系统配置信息 *********************/
    public static void getSystemConfig(Map<String, String> map, DisposableObserver<ResponseBody> observer) {
        // Also typed Map<String, String>, like getBanner.
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().getSystemConfig(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    //================  接口  ====================
    /******************* 优惠券列表 *********************/
    public static void couponList(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().couponList(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 创建订单  *********************/
    public static void createOrder(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().createOrder(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 抽奖 *********************/
    public static void lottery(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().lottery(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 优惠券更新 *********************/
    public static void couponUpdate(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().couponUpdate(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 柜子 列表 *********************/
    public static void cabinetList(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().cabinetList(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 魔石余额 *********************/
    public static void getMagicStoneBalance(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().getMagicStoneBalance(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 意见反馈 *********************/
    public static void opinionFeedback(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().opinionFeedback(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 转化为宝石 *********************/
    public static void changeToGems(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().changeToGems(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 确认赎回 *********************/
    public static void confirmRedemption(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().confirmRedemption(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 魔石流水 *********************/
    public static void magicStoneDetails(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().magicStoneDetails(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 查询收货人 *********************/
    public static void receiptAddressList(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().receiptAddressList(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 添加/更新 地址 *********************/
    public static void receiptAddressAddUpdate(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().receiptAddressAddUpdate(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 删除地址 *********************/
    public static void receiptAddressDel(Map<String, String> map, DisposableObserver<ResponseBody> observer) {
        // Typed Map<String, String> like getBanner and getSystemConfig; the other map wrappers
        // here take a raw Map.
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().receiptAddressDel(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 订单更新收货信息 *********************/
    public static void orderReceiptAddressUpdate(Map map, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> call = HttpMethods.getInstance().getHttpService().orderReceiptAddressUpdate(map);
        HttpMethods.getInstance().toSubscribe(call, observer);
    }

    /******************* 上传图片 *********************/
    public static void uploadImg(String imgPath, UploadImgListener uploadImgListener) {
        // Only wraps the path. Nothing here checks that the file exists, and OkHttp reads the file
        // only when it writes the request body on its own thread.
        File file = new File(imgPath);

        // The context comes from MyApplication rather than from the caller, so callers supply only
        // the path and listener; it is used for the failure text and for every toast below.
        final Context context = MyApplication.context;
        // Kept in a one-element array so the anonymous callbacks can replace the text with the
        // server's message while the array reference stays final; it starts as the default
        // upload-failure string.
        final String[] failTipStr = {context.getString(R.string.netreq_tip_uploadImgFail)};//失败提示文本

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);//requestBody用来表示发送数据的类型
        // The server reads the file from the form field multipartFile, and the file name sent is
        // always sd.png regardless of the real name.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("multipartFile", "sd.png", requestBody)
                .build();
        // The path has no leading slash, so ConfigData.DomainName must end with one for the joined
        // URL to be valid.
        Request request = new Request.Builder()
                .url(ConfigData.DomainName + "api/oss/upload")
                .post(body)
                .build();

        // A fresh client is built for each upload, apart from HttpMethods, with long connect and
        // write timeouts; the read timeout stays at OkHttp's default.
        OkHttpClient okhttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(150, TimeUnit.SECONDS)
                .build();

        // Binds to the Looper of the calling thread, so uploadImg must be called from a thread
        // that has one, normally the main thread, or this constructor throws; every listener call
        // below is posted through it.
        final Handler handler = new Handler();//用于回调主线程

        LogUtils.print_e("网络请求", "uploadImg.param=" + imgPath);

        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, which is why
        // each toast and listener call is posted to handler.
        okhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Connection errors, timeouts and file-read errors arrive here; failTipStr is
                // unchanged on this path, so the default failure text is shown.
                LogUtils.print_e("网络请求", "uploadImg.err=" + e.toString());
                // Posting moves the toast and fail() off OkHttp's worker onto the caller's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(context, failTipStr[0]);
                        uploadImgListener.fail();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true only for HTTP codes 200 to 299.
                if (response.isSuccessful()) {//成功回调，子线程
                    // string() reads the whole body and closes it, so this branch needs no
                    // explicit close; it can be called only once per response.
                    final String jsonStr = response.body().string();
                    LogUtils.print_e("网络请求", "uploadImg.ok=" + jsonStr);
                    UniversalCallBean universalCallBean;
                    try {
                        // Gson returns null for an empty body and throws JsonSyntaxException for
                        // malformed JSON; both cases leave universalCallBean null.
                        universalCallBean = new Gson().fromJson(jsonStr, UniversalCallBean.class);
                    } catch (JsonSyntaxException e) {
                        universalCallBean = null;
                    }
                    // An empty or non-JSON body counts as a failed upload.
                    if (universalCallBean == null) {
                        universalCallBean = new UniversalCallBean();
                    }
                    // Success needs the server status to equal ConfigData.NetReqOkCode and the
                    // data field, which holds the uploaded file's address, to be non-empty.
                    if (universalCallBean.getStatus() == ConfigData.NetReqOkCode) {
                        final String fileUrl = universalCallBean.getData();//照片地址
                        if (!TextUtils.isEmpty(fileUrl)) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadImgListener.ok(fileUrl);
                                }
                            });
                        } else {
                            // A success status with empty data is still reported as a failure,
                            // with the default text.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShort(context, failTipStr[0]);
                                    uploadImgListener.fail();
                                }
                            });
                        }
                    } else {
                        // The server's msg replaces the default text only when it is non-empty;
                        // for example, a failing status with msg "" still shows the default
                        // upload-failure string.
                        String tipStr = universalCallBean.getMsg();
                        if (!TextUtils.isEmpty(tipStr)) {
                            failTipStr[0] = tipStr;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(context, failTipStr[0]);
                                uploadImgListener.fail();
                            }
                        });
                    }

                } else {
                    // Non-2xx HTTP replies skip parsing entirely, release the connection and show
                    // only the default failure text.
                    LogUtils.print_e("网络请求", "uploadImg.err");
                    response.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShort(context, failTipStr[0]);
                            uploadImgListener.fail();
                        }
                    });
                }
            }
        });
    }

    //监听器
    public interface UploadImgListener {
        /**
         * Runs on the handler's thread after the failure toast has already been shown, so
         * implementers need not show one again.
         */
        void fail();

        /**
         * Receives the uploaded file's address read from the data field of the reply, on the
         * handler's thread.
         */
        void ok(String successMsg);
    }
}
