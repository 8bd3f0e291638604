/*
 * Static actions shared by screens: clearing the saved login and returning to the login screen,
 * loading a notice into a marquee, copying text to the clipboard with a chosen toast, and opening
 * the blind-box or customer-service screens. Preferences, system services and strings are reached
 * through MyApplication.context, while screen changes go through the Activity passed in. The
 * notice loader is asynchronous: NetApi.getBanner answers through an OnSuccessAndFaultListener,
 * and only then are the marquee text and its click target set.
 */
package com.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.activity.BlindBoxActivity;
import com.activity.ContactKefuActivity;
import com.activity.ImageActivity;
import com.activity.LoginActivity;
import com.application.MyApplication;
import com.bean.call.GetBannerCallBean;
import com.bean.call.GetLevel1ProductListCallBean;
import com.box.blindbox.R;
import com.google.gson.Gson;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;
import com.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BehaviorUtils {
    /*退出用户信息*/
    public static void logout(Activity activity) {
        // Token and user id are overwritten with empty strings rather than removed.
        SpUtil.spSave(MyApplication.context, SpUtil.KeyName.token, "");
        SpUtil.spSave(MyApplication.context, SpUtil.KeyName.userId, "");
        // The login screen is started from the caller's activity before AppManager is asked to
        // finish all activities it tracks.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        AppManager.getAppManager().finishAllActivity();
    }

    /*获取公告*/
    public static void getNotify(final View ll_marqueeTv, MarqueeTextView marqueeTv_notify, final Activity activity) {
        HashMap<String, String> param = new HashMap<>();
        // The request sends notifyStatus fixed at "1"; both the request and the reply are logged
        // as text.
        param.put("notifyStatus", "1");
        LogUtils.print_e("网络请求","getNotify.param="+new Gson().toJson(param));
        NetApi.getBanner(param,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                // A null body becomes "" before Gson parses it.
                result = TextUtils.isEmpty(result) ? "" : result;
                LogUtils.print_e("网络请求","getNotify.ok="+result);
                GetBannerCallBean getBannerCallBean = new Gson().fromJson(result, GetBannerCallBean.class);
                // Only the first item of the returned list is used; when data is null or the list
                // is empty, the marquee text and click handler stay as they were.
                GetBannerCallBean.DataBean data = getBannerCallBean.getData();
                if (data != null) {
                    ArrayList<GetBannerCallBean.DataBean.ListBean> list = data.getList();
                    list = (list == null) ? new ArrayList<GetBannerCallBean.DataBean.ListBean>() : list;
                    if (list.size() > 0) {
                        GetBannerCallBean.DataBean.ListBean listBean = list.get(0);
                        String notify = listBean.getNotify();
                        final String bannerH5 = listBean.getBannerH5();
                        notify = (TextUtils.isEmpty(notify)) ? "" : notify;
                        // A missing bannerH5 becomes "", which is still passed to ImageActivity as
                        // the url.
                        final String notifyDetailsUrl = TextUtils.isEmpty(bannerH5) ? "" : bannerH5;
                        marqueeTv_notify.setText(notify);
                        // Each successful load replaces the container's click listener, so a tap
                        // opens the url of the latest notice.
                        ll_marqueeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(activity, ImageActivity.class);
                                // The title extra is a single space.
                                i.putExtra(ImageActivity.PageEnterParamKeyName.pageTitle, " ");
                                i.putExtra(ImageActivity.PageEnterParamKeyName.url, notifyDetailsUrl);
                                activity.startActivity(i);
                            }
                        });
                    }
                }

            }

            @Override
            public void onFault(String result) {
                // The failure text, or "" when null, is logged and shown as a short toast.
                result = TextUtils.isEmpty(result) ? "" : result;
                LogUtils.print_e("网络请求","getNotify.err="+result);
                ToastUtil.showShort(MyApplication.context, result);
            }
        }));
    }

    /**
     * 置文字对象是复制到粘贴板
     * @param strForTextCopy
     * @param type
     */
    public static void textCopy(String strForTextCopy, TextCopyToastType type) {
        // 将文本内容放到系统剪贴板里。
        ClipboardManager cm = (ClipboardManager) MyApplication.context.getSystemService(MyApplication.context.CLIPBOARD_SERVICE);

        cm.setText(strForTextCopy);
        String msg = "";
        // Not passes null to ToastUtil, Default the copied notice alone, Text the notice followed
        // by the copied string; a null type matches no branch, so msg stays "" and showShort is
        // still called.
        if (type == TextCopyToastType.Not) {
            msg = null;
        } else if (type == TextCopyToastType.Default) {
            msg = MyApplication.context.getString(R.string.textCopy_copied);
        } else if (type == TextCopyToastType.Text) {
            msg = MyApplication.context.getString(R.string.textCopy_copied) + strForTextCopy;
        }
        ToastUtil.showShort(MyApplication.context, msg);
    }

    /**
     * 跳转盲盒界面。
     * @param activity
     * @param listBeanProductType2
     */
    public static void jumpBlindBoxPage( Activity activity, GetLevel1ProductListCallBean.DataBean.ListBean listBeanProductType2) {
        Intent i = new Intent(activity, BlindBoxActivity.class);
        // Extras use BlindBoxActivity's own key constants, so that screen reads id, title, price,
        // logo and people count under the same names.
        i.putExtra(BlindBoxActivity.PageEnterParamKeyName.id, listBeanProductType2.getId());
        i.putExtra(BlindBoxActivity.PageEnterParamKeyName.title, listBeanProductType2.getProductName());
        i.putExtra(BlindBoxActivity.PageEnterParamKeyName.price, listBeanProductType2.getPrice());
        i.putExtra(BlindBoxActivity.PageEnterParamKeyName.logo, listBeanProductType2.getProductLogo());
        i.putExtra(BlindBoxActivity.PageEnterParamKeyName.peopleNumber, listBeanProductType2.getPeopleNumber());
        activity.startActivity(i);
    }

    /**
     * 跳转在线客服界面。
     * @param activity
     */
    public static void jumpOnlineCustomerServicePage(Activity activity) {
        // Opens the customer-service screen with no extras.
        activity.startActivity(new Intent(activity, ContactKefuActivity.class));
    }

    /*复制到粘贴板时的提示类型*/
    public enum TextCopyToastType {
        /**
         * Selects which toast text textCopy shows after copying.
         */
        Not, Default, Text, }
}
