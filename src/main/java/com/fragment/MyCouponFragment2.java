/*
 * Shows the signed-in user's coupons in a vertical list. Creating the view fires one coupon
 * request, keyed by the user id kept in shared preferences. When the request succeeds, the JSON is
 * parsed, only coupons with mall status "1" or "2" are kept, and a new adapter is built for them.
 * When it fails, the error is logged and shown as a toast.
 */
package com.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.MyCouponAdapter2;
import com.application.MyApplication;
import com.bean.call.CouponListCallBean;
import com.box.blindbox.R;
import com.fragment.base.BaseFragment;
import com.google.gson.Gson;
import com.util.LogUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCouponFragment2 extends BaseFragment {
    private Activity activity;
    private View mView;
    private RecyclerView rv_coupon;

    /**
     * The activity is stored before initView runs, because both the layout manager and the
     * preference lookup in couponList use it.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        mView = layoutInflater.inflate(R.layout.fragment_my_coupon2, null);
        activity = getActivity();
        initView();
        return mView;
    }

    private void initView() {
        rv_coupon = mView.findViewById(R.id.rv_coupon);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_coupon.setLayoutManager(layoutManager);
        // Runs on every view creation, so the list is fetched again each time the view is rebuilt.
        // Until a successful response arrives, the RecyclerView has no adapter.
        couponList();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    // 优惠券列表
    private void couponList() {
        // A missing id falls back to an empty string, and then no request is sent, so the list
        // stays blank.
        String userId = SpUtil.spGet(activity, SpUtil.KeyName.userId, "");

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("userId", userId);
        // An empty status goes to the server, and the wanted statuses are picked out on the client
        // below.
        paramMap.put("mallStatus", "");

        LogUtils.print_e("网络请求", "couponList.param=" + new Gson().toJson(paramMap));

        NetApi.couponList(paramMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }

                LogUtils.print_e("网络请求", "couponList.ok=" + result);

                CouponListCallBean.DataBean dataBeans =
                        new Gson().fromJson(result, CouponListCallBean.class).getData();

                // When the response has no data object, no adapter is set, and any adapter already
                // there is kept.
                if (dataBeans != null) {
                    List<CouponListCallBean.DataBean.ListBean> listBeans = dataBeans.getList();
                    if (listBeans == null) {
                        listBeans = new ArrayList<>();
                    }

                    // 只保留 mallStatus 为 1 或 2 的券
                    List<CouponListCallBean.DataBean.ListBean> listBeanList = new ArrayList<>();
                    for (int i = 0; i < listBeans.size(); i++) {
                        String mallStatus = listBeans.get(i).getMallStatus();
                        // A null status becomes "" so the equals checks cannot throw, and such
                        // coupons are dropped. For example, statuses "1", "3", null, "2" keep the
                        // first and last coupons.
                        if (TextUtils.isEmpty(mallStatus)) {
                            mallStatus = "";
                        }
                        if (mallStatus.equals("1") || mallStatus.equals("2")) {
                            listBeanList.add(listBeans.get(i));
                        }
                    }

                    // Each successful response builds a fresh adapter and replaces the previous
                    // one.
                    MyCouponAdapter2 myCouponAdapter2 =
                            new MyCouponAdapter2(activity, listBeanList);
                    rv_coupon.setAdapter(myCouponAdapter2);

                    myCouponAdapter2.setItemClickListener(new MyCouponAdapter2.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {

                        }
                    });
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A null message becomes "" so the log and the toast still get a string. The toast
                // uses the application context, not this fragment's activity.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "";
                }
                LogUtils.print_e("网络请求", "couponList.err=" + errorMsg);
                ToastUtil.showShort(MyApplication.context, errorMsg);
            }
        }));
    }
}
