/*
 * Wraps several backend requests behind static methods that hand one parsed value to a
 * caller-supplied listener. Each method builds a raw HashMap of request fields, logs it as JSON
 * and passes it to a NetApi call wrapped in OnSuccessAndFaultSub. On success the JSON string is
 * parsed with Gson into a response bean and a value goes to the listener; on failure the error is
 * logged and shown as a toast, and the listener is not called. The coupon and magic box counts
 * first read the stored userId and stop with a toast when it is empty.
 */
package com.util;

import android.text.TextUtils;

import com.application.MyApplication;
import com.bean.call.CabinetListCallBean;
import com.bean.call.CouponListCallBean;
import com.bean.call.GetMagicStoneBalanceCallBean;
import com.bean.call.GetSystemConfigCallBean;
import com.box.blindbox.R;
import com.google.gson.Gson;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 统一管理系统接口的工具
 */
public class InterfaceUtils {

    // 获取定义好的key
    public static class GetSystemConfigKey {
        /**
         * Values passed as the key argument of getSystemConfig.
         */
        public static String convert = "convert";// 兑换
        public static String freight = "freight";// 运费
        public static String question = "question";// 问答
        public static String contactKefu = "contact_kefu";// 联系客服
    }

    // ===========================================================================================================

    public interface GetSystemConfigListener {
        /**
         * Receives the config's sysVal text, or an empty string when the response has none.
         */
        void okResult(String data);
    }

    // 查询系统配置
    public static void getSystemConfig(final GetSystemConfigListener getSystemConfigListener, String key) {
        HashMap map = new HashMap();
        map.put("key", key);
        LogUtils.print_e("网络请求", "getSystemConfig.param=" + new Gson().toJson(map));
        // OnSuccessAndFaultSub adapts the listener to the NetApi call; onSuccess and onFault run
        // when the response or error arrives, after this method has returned.
        NetApi.getSystemConfig(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                LogUtils.print_e("网络请求", "getSystemConfig.ok=" + result);
                // Gson maps the JSON string onto GetSystemConfigCallBean, whose data object holds
                // the value.
                GetSystemConfigCallBean getSystemConfigRep = new Gson().fromJson(result, GetSystemConfigCallBean.class);
                // A null or empty configuration value reaches the listener as "".
                String data = getSystemConfigRep.getData().getSysVal();
                if (TextUtils.isEmpty(data)){
                    data="";
                }
                getSystemConfigListener.okResult(data);
            }

            @Override
            public void onFault(String err) {
                // A null or empty error becomes "" so the log line and toast still build; the
                // toast uses the application context, so it needs no Activity.
                if (TextUtils.isEmpty(err)) {
                    err = "";
                }
                LogUtils.print_e("网络请求", "getSystemConfig.err=" + err);
                ToastUtil.showShort(MyApplication.context, err);
            }
        }));
    }

    // ================================================================================================

    public interface GetCouponNumListener {
        /**
         * Receives the coupon count as a decimal string.
         */
        void okResult(String couponNum);
    }

    // 获取优惠券数量
    public static void getCouponNum(final GetCouponNumListener getCouponNumListener) {
        // The user id saved by SpUtil is required; with none stored the request is skipped and
        // only a toast is shown.
        String userId = SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, "");
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.showShort(MyApplication.context, MyApplication.context.getString(R.string.myCoupon_tip_userId_is_null));
            return;
        }
        HashMap map = new HashMap();
        map.put("userId", userId);
        map.put("mallStatus", "");
        LogUtils.print_e("网络请求", "couponList.param=" + new Gson().toJson(map));
        NetApi.couponList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                LogUtils.print_e("网络请求", "couponList.ok=" + result);
                CouponListCallBean.DataBean data = new Gson().fromJson(result, CouponListCallBean.class).getData();
                // When data is missing the listener is never called; a missing list counts as
                // zero, so "0" is reported.
                if (data != null) {
                    List<CouponListCallBean.DataBean.ListBean> data2 = data.getList();
                    if (data2 == null) {
                        data2 = new ArrayList<>();
                    }
                    getCouponNumListener.okResult(data2.size() + "");
                }
            }

            // Failures are shown to the user the same way as in getSystemConfig, and the caller's
            // listener gets nothing.
            @Override
            public void onFault(String err) {
                if (TextUtils.isEmpty(err)) {
                    err = "";
                }
                LogUtils.print_e("网络请求", "couponList.err=" + err);
                ToastUtil.showShort(MyApplication.context, err);
            }
        }));
    }

    // ================================================================================================

    public interface GetMyMagicBoxNumListener {
        void okResult(String myMagicBoxNum);
    }

    // 获取我的魔法盒数量
    public static void getMyMagicBoxNum(final GetMyMagicBoxNumListener getMyMagicBoxNumListener) {
        // Same user id precondition as getCouponNum, with its own toast text.
        String userId = SpUtil.spGet(MyApplication.context, SpUtil.KeyName.userId, "");
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.showShort(MyApplication.context, MyApplication.context.getString(R.string.main_tab2_tip_cabinet_userId_is_null));
            return;
        }
        HashMap map = new HashMap();
        map.put("userId", userId);
        // orderStatus is sent empty; the count still filters entries by their own orderStatus
        // below.
        map.put("orderStatus", "");
        LogUtils.print_e("网络请求", "cabinetList.param=" + new Gson().toJson(map));
        NetApi.cabinetList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                LogUtils.print_e("网络请求", "cabinetList.ok=" + result);
                // Counts the returned entries in two passes: first those whose userId equals the
                // stored one, treating null as "", then of those only the ones with a non-empty
                // orderStatus.
                CabinetListCallBean.DataBean data = new Gson().fromJson(result, CabinetListCallBean.class).getData();
                if (data != null) {
                    List<CabinetListCallBean.DataBean.ListBean> data2 = data.getList();
                    if (data2 == null) {
                        data2 = new ArrayList<>();
                    }
                    List<CabinetListCallBean.DataBean.ListBean> list = new ArrayList<>();
                    for (int i = 0; i < data2.size(); i++) {
                        String myUserId = data2.get(i).getUserId();
                        if (TextUtils.isEmpty(myUserId)) {
                            myUserId = "";
                        }
                        if (myUserId.equals(userId)) {
                            list.add(data2.get(i));
                        }
                    }
                    List<CabinetListCallBean.DataBean.ListBean> maigcBoxDataBeanList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        String orderStatus = list.get(i).getOrderStatus();
                        if (TextUtils.isEmpty(orderStatus)) {
                            continue;
                        }
                        maigcBoxDataBeanList.add(list.get(i));
                    }
                    // For three entries where two belong to the user and one of those has an empty
                    // orderStatus, the listener receives "1".
                    getMyMagicBoxNumListener.okResult(maigcBoxDataBeanList.size() + "");
                }
            }

            @Override
            public void onFault(String err) {
                if (TextUtils.isEmpty(err)) {
                    err = "";
                }
                LogUtils.print_e("网络请求", "cabinetList.err=" + err);
                ToastUtil.showShort(MyApplication.context, err);
            }
        }));
    }

    // ================================================================================================

    public interface GetMagicStoneBalanceListener {
        /**
         * Receives the data array of the parsed response.
         */
        void okResult(String[] magicStoneBalance);
    }

    // 获取魔法石余额
    public static void getMagicStoneBalance(final GetMagicStoneBalanceListener getMagicStoneBalanceListener) {
        // This request has no fields, so the logged parameters are "{}".
        HashMap map = new HashMap();
        LogUtils.print_e("网络请求", "getMagicStoneBalance.param=" + new Gson().toJson(map));
        NetApi.getMagicStoneBalance(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                LogUtils.print_e("网络请求", "getMagicStoneBalance.ok=" + result);
                GetMagicStoneBalanceCallBean getMagicStoneBalanceCallBean = new Gson().fromJson(result, GetMagicStoneBalanceCallBean.class);
                String[] data = getMagicStoneBalanceCallBean.getData();
                // A null data array means the listener is never called.
                if (data != null) {
                    getMagicStoneBalanceListener.okResult(data);
                }
            }

            @Override
            public void onFault(String err) {
                if (TextUtils.isEmpty(err)) {
                    err = "";
                }
                LogUtils.print_e("网络请求", "getMagicStoneBalance.err=" + err);
                ToastUtil.showShort(MyApplication.context, err);
            }
        }));
    }

    // ================================================================================================

    public interface ReceiptAddressDelListener {
        void ok();
    }

    // 删除收货地址
    public static void receiptAddressDel(String addressId, final ReceiptAddressDelListener receiptAddressDelListener) {
        HashMap map = new HashMap();
        // The address id travels under the field name id.
        map.put("id", addressId);
        LogUtils.print_e("网络请求", "receiptAddressDel.param=" + new Gson().toJson(map));
        NetApi.receiptAddressDel(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                LogUtils.print_e("网络请求", "receiptAddressDel.ok=" + result);
                // ok() is called for any successful response, whatever the body says; the body is
                // only logged.
                receiptAddressDelListener.ok();
            }

            @Override
            public void onFault(String err) {
                if (TextUtils.isEmpty(err)) {
                    err = "";
                }
                LogUtils.print_e("网络请求", "receiptAddressDel.err=" + err);
                ToastUtil.showShort(MyApplication.context, err);
            }
        }));
    }
}
