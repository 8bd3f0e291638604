/*
 * Shows one order's details from intent extras, fills its level-2 product list from the server,
 * and opens WaitingForPickupPopupActivity after a delay. onCreate runs initConfig, initData and
 * initView in order; initView binds the extras to the views, requests the product list, and then
 * calls jumpPopup. The Handler saved by jumpPopup is shared with onDestroy, which hands it back to
 * DelayTimingUtil. Unlike the delivery page, it reads no address or status extras and has no
 * address picker.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.base.BaseCompatActivity;
import com.adapter.ConfirmRecyclingLevel2ProductAdapter;
import com.application.MyApplication;
import com.bean.call.GetLevel2ProductListCallBean;
import com.box.blindbox.R;
import com.google.gson.Gson;
import com.util.BehaviorUtils;
import com.util.DelayTimingUtil;
import com.util.LogUtils;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;
import com.view.NoScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class WaitingForPickupActivity extends BaseCompatActivity {

    /**
     * Layout passed to setContentView; initView looks up every view id in it without a null check,
     * so each id must exist there.
     */
    private final int layout = R.layout.activity_waiting_for_pickup;

    /**
     * Set in initConfig and used as the Context for the layout manager, the adapter and the popup
     * intent, including inside the delayed callback.
     */
    private Activity activity;

    /**
     * Tapping the details row hides it and shows the payment block; this class has no way to
     * switch back.
     */
    private View ll_card2_seeDetails,ll_card2_magicBoxPaymentInfo_module;

    private TextView tv_level1_product_name,tv_price,
            tv_order_created,tv_card2_orderNum,tv_card2_orderTime,tv_card2_paymentAmount,
            tv_card2_payType,tv_card2_payTime,tv_card2_merchantOrderNum,tv_card2_orderNum_copy,
            tv_card2_merchantOrderNum_copy;

    private RecyclerView rv_level2_product;

    //页面接收参数
    private String level1ProductId,level1ProductName,level2ProductId,amount,orderCreated;
    /**
     * Read with a default of -1, so a missing extra shows -1 after both the order number and
     * merchant order number labels.
     */
    private long orderId;

    /**
     * Extra keys for launching this page; orderId must be put as a long and the rest as Strings,
     * and each key text equals the delivery page's key for the same value.
     */
    public static class PageEnterParamKeyName{
        public final static String level1ProductId = "level1ProductId";
        public final static String level1ProductName = "level1ProductName";
        public final static String level2ProductId = "level2ProductId";
        public final static String amount = "amount";
        public final static String orderCreated = "orderCreated";
        public final static String orderId = "orderId";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        // initConfig sets activity and initData fills the fields before initView reads them and
        // schedules the popup.
        initConfig();
        initData();
        initView();
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        activity = this;
        fullScreen(this);
        statusbarTextIconColorSet(true);
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    /**
     * 初始化数据
     */
    private void initData(){
        level1ProductName = getIntent().getStringExtra(PageEnterParamKeyName.level1ProductName);
        amount = getIntent().getStringExtra(PageEnterParamKeyName.amount);
        orderCreated = getIntent().getStringExtra(PageEnterParamKeyName.orderCreated);
        level1ProductId = getIntent().getStringExtra(PageEnterParamKeyName.level1ProductId);
        level2ProductId = getIntent().getStringExtra(PageEnterParamKeyName.level2ProductId);
        orderId = getIntent().getLongExtra(PageEnterParamKeyName.orderId,-1);
    }

    /**
     * 初始化控件
     */
    @SuppressLint("SetTextI18n")
    private void initView(){
        //标题
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);

        tv_level1_product_name = findViewById(R.id.tv_level1_product_name);
        tv_price = findViewById(R.id.tv_price);
        tv_order_created = findViewById(R.id.tv_order_created);

        rv_level2_product = findViewById(R.id.rv_level2_product);

        tv_card2_orderNum = findViewById(R.id.tv_card2_orderNum);
        tv_card2_orderTime = findViewById(R.id.tv_card2_orderTime);
        tv_card2_paymentAmount = findViewById(R.id.tv_card2_paymentAmount);
        tv_card2_payType = findViewById(R.id.tv_card2_payType);
        tv_card2_payTime = findViewById(R.id.tv_card2_payTime);
        tv_card2_merchantOrderNum = findViewById(R.id.tv_card2_merchantOrderNum);
        tv_card2_orderNum_copy = findViewById(R.id.tv_card2_orderNum_copy);
        tv_card2_merchantOrderNum_copy = findViewById(R.id.tv_card2_merchantOrderNum_copy);

        ll_card2_magicBoxPaymentInfo_module = findViewById(R.id.ll_card2_magicBoxPaymentInfo_module);
        ll_card2_seeDetails = findViewById(R.id.ll_card2_seeDetails);

        //订单编号复制
        tv_card2_orderNum_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips every occurrence of recycled_card2_orderNumPre from the shown line, so
                // only the rest of the text reaches BehaviorUtils.textCopy.
                String s = tv_card2_orderNum.getText().toString().replace(
                        getString(R.string.recycled_card2_orderNumPre),"");
                BehaviorUtils.textCopy(s,BehaviorUtils.TextCopyToastType.Text);
            }
        });

        //商户订单号复制
        tv_card2_merchantOrderNum_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handling for the merchant order number line, using
                // recycled_card2_merchantOrderNumPre.
                String s = tv_card2_merchantOrderNum.getText().toString().replace(
                        getString(R.string.recycled_card2_merchantOrderNumPre),"");
                BehaviorUtils.textCopy(s,BehaviorUtils.TextCopyToastType.Text);
            }
        });

        //查看明细
        ll_card2_seeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_card2_seeDetails.setVisibility(View.GONE);
                ll_card2_magicBoxPaymentInfo_module.setVisibility(View.VISIBLE);
            }
        });

        tv_level1_product_name.setText(level1ProductName);
        tv_price.setText(amount);
        tv_order_created.setText(orderCreated);
        // Both the order number and merchant order number lines end with orderId, so the two copy
        // buttons copy text built from the same id.
        tv_card2_orderNum.setText(getString(R.string.recycled_card2_orderNum) +
                orderId);
        tv_card2_orderTime.setText(getString(R.string.recycled_card2_orderTime)
                + orderCreated);
        // The amount sits between the label and suffix strings as received; the pay time line
        // below reuses orderCreated.
        tv_card2_paymentAmount.setText(
                getString(R.string.recycled_card2_magicBoxPaymentAmount)+amount+
                        getString(R.string.recycled_card2_magicBoxPaymentAmountSuffix));
        tv_card2_payType.setText("" +
                getString(R.string.recycled_card2_payType));
        tv_card2_payTime.setText(
                getString(R.string.recycled_card2_payTime) + orderCreated);
        tv_card2_merchantOrderNum.setText(getString(R.string.recycled_card2_merchantOrderNum) + orderId);

        //适配器
        NoScrollLinearLayoutManager rv_level2_product_layoutManager = new NoScrollLinearLayoutManager(activity);
        // Scrolling is off on this layout manager, and the manager is set before
        // getLevel2ProductList attaches the adapter.
        rv_level2_product_layoutManager.setScrollEnabled(false);
        rv_level2_product.setLayoutManager(rv_level2_product_layoutManager);

        getLevel2ProductList();

        // Scheduled after the list request is sent; the popup opens whether or not that request
        // has returned.
        jumpPopup();
    }

    /**
     * 获取二级产品列表
     */
    private void getLevel2ProductList(){
        HashMap<String, String> params = new HashMap<>();
        // Only the level-1 product id is sent, under the key blindId.
        params.put("blindId",level1ProductId);

        LogUtils.print_e("网络请求","getLevel2ProductList.param="+new Gson().toJson(params));

        NetApi.getLevel2ProductList(params,new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)){
                            result = "";
                        }
                        LogUtils.print_e("网络请求","getLevel2ProductList.ok="+result);

                        GetLevel2ProductListCallBean getLevel2ProductListCallBean = new Gson().fromJson(result,GetLevel2ProductListCallBean.class);
                        GetLevel2ProductListCallBean.DataBean data = getLevel2ProductListCallBean.getData();

                        // A null data object leaves the RecyclerView without an adapter, so the
                        // list shows nothing.
                        if (data != null){
                            ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> list = data.getList();
                            if (list == null){
                                list = new ArrayList<>();
                            }

                            ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> resultList =
                                    new ArrayList<>();

                            // Splits the comma-separated ids; split drops trailing empty tokens,
                            // so "3,4," gives two ids.
                            String[] productIdTemp = level2ProductId.split(",");

                            // Result order follows the requested ids: "12,7,12" against server ids
                            // 7 and 12 gives items 12, 7, 12; unmatched ids are skipped and
                            // duplicates are kept.
                            for (int i = 0; i < productIdTemp.length; i++) {
                                for (int j = 0; j < list.size(); j++) {
                                    // Ids are matched as text, and the break takes only the first
                                    // list item for each requested id.
                                    if (productIdTemp[i].equals(""+list.get(j).getId())){
                                        resultList.add(list.get(j));
                                        break;
                                    }
                                }
                            }

                            ConfirmRecyclingLevel2ProductAdapter adapter = new ConfirmRecyclingLevel2ProductAdapter(
                                    activity,resultList,false);
                            rv_level2_product.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onFault(String err) {
                        // A null or empty error becomes an empty string before it is logged and
                        // shown as a toast.
                        if (TextUtils.isEmpty(err)){
                            err = "";
                        }
                        LogUtils.print_e("网络请求","getLevel2ProductList.err="+err);
                        ToastUtil.showShort(MyApplication.context,err);
                    }
                }
        ));
    }

    /**
     * Holds the Handler returned by DelayTimingUtil.delay so onDestroy can pass the same object to
     * handlerDel; each onCreate replaces it.
     */
    private Handler jumpPopupHandler;//引导弹窗的延时

    /**
     * 引导弹窗
     */
    private void jumpPopup(){
        // Schedules one popup per onCreate; onDestroy cancels it if the page closes first. The
        // callback ignores its id and text arguments, and it starts WaitingForPickupPopupActivity
        // from the saved activity reference.
        jumpPopupHandler = DelayTimingUtil.getInstance().delay(2000, new DelayTimingUtil.CallListener() {
            @Override
            public void call(String id, String text) {
                Intent jumpIntent = new Intent(activity, WaitingForPickupPopupActivity.class);
                // Uses plain startActivity, so nothing comes back to this page when the popup
                // closes.
                startActivity(jumpIntent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the handler saved by jumpPopup to handlerDel on the same DelayTimingUtil instance
        // that created it.
        DelayTimingUtil.getInstance().handlerDel(jumpPopupHandler);
    }


}
