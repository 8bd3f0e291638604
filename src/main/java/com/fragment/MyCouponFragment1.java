/*
 * Lists the current user's coupons so one can be chosen and handed back to the calling activity.
 * initView hides the bottom confirm bar and calls couponList, which needs a stored user id and
 * requests coupons with mallStatus 0. The reply fills MyCouponAdapter1 along with a list of
 * per-row check flags, all false at first. A row click shows or hides the confirm bar from that
 * row's flag and shows the row's price; tapping the confirm view returns the row's id, price and
 * product name as the activity result and finishes the activity.
 */
package com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.MyCouponActivity;
import com.adapter.MyCouponAdapter1;
import com.application.MyApplication;
import com.bean.call.CouponListCallBean;
import com.box.blindbox.R;
import com.data.ConfigData;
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
import java.util.Map;

public class MyCouponFragment1 extends BaseFragment {

    private Activity activity;//视图
    private View mView;//视图
    private RecyclerView rv_coupon;
    /**
     * The confirm bar, and the view inside it that returns the chosen coupon.
     */
    private View ll_bottom_sure, v_bottom_sure;
    private TextView tv_bottom_price;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取布局
        mView = inflater.inflate(R.layout.fragment_my_coupon1, null);
        //视图
        activity = getActivity();
        //初始化控件
        initView();
        //返回
        return mView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        rv_coupon = mView.findViewById(R.id.rv_coupon);
        ll_bottom_sure = mView.findViewById(R.id.ll_bottom_sure);
        tv_bottom_price = mView.findViewById(R.id.tv_bottom_price);
        v_bottom_sure = mView.findViewById(R.id.v_bottom_sure);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_coupon.setLayoutManager(layoutManager);
        // Hidden until a row whose check flag is true is clicked.
        ll_bottom_sure.setVisibility(View.GONE);
        //获取优惠券
        couponList();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 获取优惠券
     */
    private void couponList() {
        // Without a stored user id no request is made and the list stays empty;
        // HomeFragment.getUserInfo is where that id gets saved.
        String userId = SpUtil.spGet(activity, SpUtil.KeyName.userId, "");
        if (TextUtils.isEmpty(userId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mallStatus", "0");
        //打印请求参数
        LogUtils.print_e(ConfigData.NetReqLogKeyName, "couponList.param=" + new Gson().toJson(params));
        NetApi.couponList(params, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String o) {
                        if (TextUtils.isEmpty(o)) o = "";
                        LogUtils.print_e(ConfigData.NetReqLogKeyName, "couponList.ok=" + o);
                        CouponListCallBean callBean = new Gson().fromJson(o.toString(), CouponListCallBean.class);
                        CouponListCallBean.DataBean dataBean = callBean.getData();
                        if (dataBean != null) {
                            List<CouponListCallBean.DataBean.ListBean> listBeans = dataBean.getList();
                            if (listBeans == null) listBeans = new ArrayList<>();
                            // One flag per coupon, all false, e.g. 4 coupons give [false, false,
                            // false, false]. The same list object is passed to the adapter, so the
                            // click listener below reads whatever state the adapter leaves in it.
                            ArrayList<Boolean> couponIsCheckDataList = new ArrayList<>();
                            for (int i = 0; i < listBeans.size(); i++) {
                                couponIsCheckDataList.add(false);
                            }
                            MyCouponAdapter1 adapter = new MyCouponAdapter1(activity, listBeans, couponIsCheckDataList);
                            rv_coupon.setAdapter(adapter);
                            //列表监听
                            List<CouponListCallBean.DataBean.ListBean> finalListBeans = listBeans;
                            // finalListBeans is a copy because listBeans is reassigned above and
                            // is not effectively final, which the anonymous listeners need in
                            // order to capture it.
                            adapter.setItemClickListener(new MyCouponAdapter1.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // The confirm bar follows only the clicked row's flag: true
                                    // shows it and false hides it, even if another row's flag is
                                    // still true.
                                    boolean isCheck = couponIsCheckDataList.get(position);
                                    if (isCheck) {
                                        ll_bottom_sure.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_bottom_sure.setVisibility(View.GONE);
                                    }
                                    // An empty price is shown as blank; finalPrice exists so the
                                    // inner listener can capture it.
                                    String price = finalListBeans.get(position).getPrice();
                                    if (TextUtils.isEmpty(price)) price = "";
                                    tv_bottom_price.setText(price);
                                    String finalPrice = price;
                                    // Each row click replaces the confirm listener, so confirming
                                    // always returns the most recently clicked row.
                                    v_bottom_sure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            long id = finalListBeans.get(position).getId();
                                            String productName = finalListBeans.get(position).getProductName();
                                            if (TextUtils.isEmpty(productName)) productName = "";
                                            //返回选中的优惠券
                                            Intent intent = new Intent();
                                            intent.putExtra(MyCouponActivity.CouponChoiceCallPageCall.paramId, id);
                                            intent.putExtra(MyCouponActivity.CouponChoiceCallPageCall.paramPrice, finalPrice);
                                            intent.putExtra(MyCouponActivity.CouponChoiceCallPageCall.paramProductName, productName);
                                            // Hands the id, price and product name back under
                                            // MyCouponActivity's result code, then closes the
                                            // screen.
                                            activity.setResult(MyCouponActivity.CouponChoiceCallPageCall.code, intent);
                                            activity.finish();
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) errorMsg = "";
                        LogUtils.print_e(ConfigData.NetReqLogKeyName, "couponList.err=" + errorMsg);
                        ToastUtil.showShort(MyApplication.context, errorMsg);
                    }
                }));
    }
}
