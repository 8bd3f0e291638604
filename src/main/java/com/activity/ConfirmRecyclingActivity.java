/*
 * Shows a confirmation page for recycling (breaking down) the level-2 prizes of one order into
 * magic stones. The order's product name, amount, creation time, product ids and order id arrive
 * as Intent extras, and level2ProductId is a comma-separated id list. The stone estimate is the
 * per-item rate from the system config times the number of ids, and the list shows only the
 * server's level-2 products whose ids appear in that string. The bottom button sends the order id
 * to changeToGems and closes the page on success.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.base.BaseCompatActivity;
import com.adapter.ConfirmRecyclingLevel2ProductAdapter;
import com.application.MyApplication;
import com.bean.call.GetLevel2ProductListCallBean;
import com.box.blindbox.R;
import com.google.gson.Gson;
import com.util.InterfaceUtils;
import com.util.LogUtils;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 确认回收（分解）
 */
public class ConfirmRecyclingActivity extends BaseCompatActivity {
    /**
     * 当前页的页面进入参数键名
     */
    public static class PageEnterParamKeyName {
        public static final String level1ProductName = "level1ProductName";
        public static final String amount = "amount";
        public static final String orderCreated = "orderCreated";
        public static final String level1ProductId = "level1ProductId";
        public static final String level2ProductId = "level2ProductId";
        public static final String magicStonesNum = "magicStonesNum";
        public static final String orderId = "orderId";
    }

    private Activity activity;

    private String level1ProductName;
    private String amount;
    private String orderCreated;
    private String level1ProductId;
    /**
     * A comma-separated id list such as "11,12,13"; the stone estimate and the list filter split
     * it the same way, and null or empty gives zero ids.
     */
    private String level2ProductId;
    private String magicStonesNum;
    /**
     * -1 when the extra is absent.
     */
    private long orderId;

    private TextView tv_level1_product_name;
    private TextView tv_price;
    private TextView tv_order_created;
    private RecyclerView rv_level2_product;
    private TextView tv_magic_stones_num;
    private TextView tv_bottom_confirmRecycling;

    //region布局
    private final int layout = R.layout.activity_confirm_recycling;
    //endregion

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(layout);
        //初始化配置
        initConfig();
        //初始化数据
        initData();
        //初始化视图
        initView();
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        activity = this;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        level1ProductName = getIntent().getStringExtra(PageEnterParamKeyName.level1ProductName);
        amount = getIntent().getStringExtra(PageEnterParamKeyName.amount);
        orderCreated = getIntent().getStringExtra(PageEnterParamKeyName.orderCreated);
        level1ProductId = getIntent().getStringExtra(PageEnterParamKeyName.level1ProductId);
        level2ProductId = getIntent().getStringExtra(PageEnterParamKeyName.level2ProductId);
        magicStonesNum = getIntent().getStringExtra(PageEnterParamKeyName.magicStonesNum);
        orderId = getIntent().getLongExtra(PageEnterParamKeyName.orderId, -1);
    }

    /**
     * 初始化视图
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        tv_level1_product_name = findViewById(R.id.tv_level1_product_name);
        tv_price = findViewById(R.id.tv_price);
        tv_order_created = findViewById(R.id.tv_order_created);
        rv_level2_product = findViewById(R.id.rv_level2_product);
        tv_magic_stones_num = findViewById(R.id.tv_magic_stones_num);
        tv_bottom_confirmRecycling = findViewById(R.id.tv_bottom_confirmRecycling);

        // These extras are shown as received; a missing one leaves its text view empty.
        tv_level1_product_name.setText(level1ProductName);
        tv_price.setText(amount);
        tv_order_created.setText(orderCreated);

        //确认回收
        tv_bottom_confirmRecycling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRecycling();
            }
        });

        //获取配置
        InterfaceUtils.getSystemConfig(new InterfaceUtils.GetSystemConfigListener() {
            @Override
            public void okResult(String data) {
                //分割id
                String[] level2ProductIdArray = TextUtils.isEmpty(level2ProductId) ? new String[0] : level2ProductId.split(",");
                try {
                    String magicStonesNump = (Double.valueOf(data) * Double.valueOf(level2ProductIdArray.length)) + "";

                    tv_magic_stones_num.setText(magicStonesNump);
                } catch (Exception e) {
                    tv_magic_stones_num.setText("");
                }
            }
        }, InterfaceUtils.GetSystemConfigKey.convert);

        //线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        //列表配置
        rv_level2_product.setLayoutManager(linearLayoutManager);

        //获取列表（二级产品列表）
        getLevel2ProductList();
    }

    /**
     * 获取列表（二级产品列表）
     */
    private void getLevel2ProductList() {
        Map<String, String> param = new HashMap<>();
        // The list is fetched by the level-1 product id and then narrowed to this order's items on
        // the device.
        param.put("blindId", level1ProductId);
        LogUtils.print_e("网络请求", "getLevel2ProductList.param=" + new Gson().toJson(param));
        NetApi.getLevel2ProductList(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                result = TextUtils.isEmpty(result) ? "" : result;
                LogUtils.print_e("网络请求", "getLevel2ProductList.ok=" + result);
                GetLevel2ProductListCallBean bean = new Gson().fromJson(result, GetLevel2ProductListCallBean.class);
                GetLevel2ProductListCallBean.DataBean data = bean.getData();
                if (data != null) {
                    ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> beanArrayList = data.getList();
                    beanArrayList = beanArrayList == null ? new ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean>() : beanArrayList;

                    //按id筛选出的数据
                    ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> beanArrayListOut = new ArrayList<>();
                    //传入的列表id逗号字符串分割成数组
                    String[] level2ProductIdArray = TextUtils.isEmpty(level2ProductId) ? new String[0] : level2ProductId.split(",");
                    // Keeps the order of the id string, takes the first matching product for each
                    // id, drops ids with no match, and adds a product twice if its id appears
                    // twice in the string.
                    for (int i = 0; i < level2ProductIdArray.length; i++) {
                        //找到对标数据
                        for (int j = 0; j < beanArrayList.size(); j++) {
                            // Ids are compared as strings, so getId() is turned into its decimal
                            // text before it is matched against entries like "12".
                            if (level2ProductIdArray[i].equals(beanArrayList.get(j).getId() + "")) {
                                beanArrayListOut.add(beanArrayList.get(j));
                                break;
                            }
                        }
                    }

                    //列表适配器配置
                    ConfirmRecyclingLevel2ProductAdapter confirmRecyclingLevel2ProductAdapter = new ConfirmRecyclingLevel2ProductAdapter(
                            activity,
                            beanArrayListOut,
                            true
                    );
                    //列表配置
                    rv_level2_product.setAdapter(confirmRecyclingLevel2ProductAdapter);
                }
            }

            @Override
            public void onFault(String err) {
                // On failure no adapter is set and the list stays empty.
                err = TextUtils.isEmpty(err) ? "" : err;
                LogUtils.print_e("网络请求", "getLevel2ProductList.err=" + err);
                ToastUtil.showShort(MyApplication.context, err);
            }
        }));
    }

    /**
     * 确认回收
     */
    private void confirmRecycling() {
        Map<String, String> param = new HashMap<>();
        // The order id is sent under the key orderNo as a decimal string, "-1" if no orderId extra
        // was passed.
        param.put("orderNo", orderId + "");
        LogUtils.print_e("网络请求", "changeToGems.param=" + new Gson().toJson(param));
        NetApi.changeToGems(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                result = TextUtils.isEmpty(result) ? "" : result;
                LogUtils.print_e("网络请求", "changeToGems.ok=" + result);
                // Success is reported without reading the body, and the page then closes.
                ToastUtil.showShort(activity, getString(R.string.confirmRecycling_tip_operationSucceeded));
                //关闭当前页面
                finish();
            }

            @Override
            public void onFault(String err) {
                err = TextUtils.isEmpty(err) ? "" : err;
                LogUtils.print_e("网络请求", "changeToGems.err=" + err);
                // On failure the page stays open, so the user can tap the button again.
                ToastUtil.showShort(MyApplication.context, err);
            }
        }));
    }
}
