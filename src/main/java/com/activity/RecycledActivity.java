/*
 * Shows the result page after a recycle order. The details passed in through the launching Intent
 * are copied into fields and written into two cards of text views. A request for the second-level
 * product list of the recycled first-level product then fills a RecyclerView. onCreate runs
 * initConfig, initData and initView in that order, and initView ends by starting the request, so
 * the list appears only when the callback arrives. The callback keeps only the products whose ids
 * appear in the comma-separated id extra, in the order of that extra, and two copy buttons put
 * order number texts on the clipboard.
 */
package com.activity;

import android.app.Activity;
import android.os.Bundle;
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
import com.util.LogUtils;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;
import com.view.NoScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文件描述：
 * <p>   回收成功页
 * <p>
 */
public class RecycledActivity extends BaseCompatActivity {
    /**
     * Inflated in onCreate before initConfig runs, because initConfig looks up the custom status
     * bar view inside this layout.
     */
    private final int layout = R.layout.activity_recycled;//layout视图

    private Activity activity;//Activity上下文

    /**
     * Each String field below stays null when the launcher did not put that extra; setText then
     * shows nothing, while the string concatenations in initView print the word null.
     */
    private String level1ProductName;//回收的一级商品名称
    private String amount;//回收金额
    private String orderCreated;//订单时间
    private String level1ProductId;//一级商品id
    /**
     * Comma-separated second-level product ids, split in the list callback to pick which returned
     * products are shown; an id matches only on exact text, so spaces around a comma stop that id
     * from matching.
     */
    private String level2ProductId;//二级商品详情id集
    private String magicStonesNum;//回收魔力石数量

    /**
     * Read with a default of -1, so a missing extra shows -1 as both the order number and the
     * merchant order number.
     */
    private long orderId;//订单id


    /**
     * The fields from here down are bound in initView; the two card2 copy views act as buttons for
     * the order number and merchant order number texts.
     */
    private TextView tv_magic_stones_num;
    private TextView tv_level1_product_name;
    private TextView tv_price;
    private TextView tv_order_created;
    private RecyclerView rv_level2_product;
    private TextView tv_card2_orderNum;
    private TextView tv_card2_orderTime;
    private TextView tv_card2_paymentAmount;
    private TextView tv_card2_payType;
    private TextView tv_card2_payTime;
    private TextView tv_card2_merchantOrderNum;
    private TextView tv_card2_orderNum_copy;
    private TextView tv_card2_merchantOrderNum_copy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        // Runs after setContentView because it finds the custom status bar view in the inflated
        // layout.
        initConfig();//初始化配置
        // Must run before initView, which writes these fields into the text views and sends
        // level1ProductId as the blindId request parameter.
        initData();//初始化数据
        // Binds the views and copy listeners, fills both cards from the fields, turns off
        // scrolling through the product list's layout manager, and then starts the list request.
        initView();//初始化视图
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        //Activity上下文
        activity = this;

        //隐藏头部
        fullScreen(this);
        //设置状态栏文字图标颜色
        statusbarTextIconColorSet(true);
        //全面屏设备自定义状态栏高度，自适应顶部挖孔
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //回收的一级商品名称
        level1ProductName = getIntent().getStringExtra(PageEnterParamKeyName.level1ProductName);
        //回收金额
        amount = getIntent().getStringExtra(PageEnterParamKeyName.amount);
        //订单时间
        orderCreated = getIntent().getStringExtra(PageEnterParamKeyName.orderCreated);
        //商品一级tId
        level1ProductId = getIntent().getStringExtra(PageEnterParamKeyName.level1ProductId);
        //二级商品详情id集
        level2ProductId = getIntent().getStringExtra(PageEnterParamKeyName.level2ProductId);
        //回收魔力石数量
        magicStonesNum = getIntent().getStringExtra(PageEnterParamKeyName.magicStonesNum);

        //订单id
        orderId = getIntent().getLongExtra(PageEnterParamKeyName.orderId, -1L);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //页面标题
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        //魔力石数量
        tv_magic_stones_num = findViewById(R.id.tv_magic_stones_num);
        //一级商品名称
        tv_level1_product_name = findViewById(R.id.tv_level1_product_name);
        //回收金额
        tv_price = findViewById(R.id.tv_price);
        //订单时间
        tv_order_created = findViewById(R.id.tv_order_created);
        //二级商品列表
        rv_level2_product = findViewById(R.id.rv_level2_product);
        //订单编号
        tv_card2_orderNum = findViewById(R.id.tv_card2_orderNum);
        //订单时间
        tv_card2_orderTime = findViewById(R.id.tv_card2_orderTime);
        //支付金额
        tv_card2_paymentAmount = findViewById(R.id.tv_card2_paymentAmount);
        //支付方式
        tv_card2_payType = findViewById(R.id.tv_card2_payType);
        //支付时间
        tv_card2_payTime = findViewById(R.id.tv_card2_payTime);
        //商户订单编号
        tv_card2_merchantOrderNum = findViewById(R.id.tv_card2_merchantOrderNum);
        //新卡的复制订单编号按钮
        tv_card2_orderNum_copy = findViewById(R.id.tv_card2_orderNum_copy);
        //新卡的复制商户订单编号按钮
        tv_card2_merchantOrderNum_copy = findViewById(R.id.tv_card2_merchantOrderNum_copy);

        //新卡的复制订单编号点击事件
        tv_card2_orderNum_copy.setOnClickListener(new View.OnClickListener() {
            // Copies the displayed order number after removing every occurrence of the
            // recycled_card2_orderNumPre string from it; the text is read from the view rather
            // than from orderId.
            @Override
            public void onClick(View v) {
                //复制文本到剪切板
                BehaviorUtils.textCopy(tv_card2_orderNum.getText().toString().replace(getString(R.string.recycled_card2_orderNumPre), ""), BehaviorUtils.TextCopyToastType.Text);
            }
        });
        //新卡的复制商户订单编号点击事件
        tv_card2_merchantOrderNum_copy.setOnClickListener(new View.OnClickListener() {
            // Works like the order number copy, but strips recycled_card2_merchantOrderNumPre from
            // the merchant order number text.
            @Override
            public void onClick(View v) {
                //复制文本到剪切板
                BehaviorUtils.textCopy(tv_card2_merchantOrderNum.getText().toString().replace(getString(R.string.recycled_card2_merchantOrderNumPre), ""), BehaviorUtils.TextCopyToastType.Text);
            }
        });


        //回收的一级商品名称
        tv_level1_product_name.setText(level1ProductName);
        //回收金额
        tv_price.setText(amount);
        //订单时间
        tv_order_created.setText(orderCreated);
        //回收的魔力石数量
        tv_magic_stones_num.setText(magicStonesNum);
        //订单编号
        tv_card2_orderNum.setText(getString(R.string.recycled_card2_orderNum) + orderId);
        //订单时间
        tv_card2_orderTime.setText(getString(R.string.recycled_card2_orderTime) + orderCreated);
        //支付金额
        tv_card2_paymentAmount.setText(getString(R.string.recycled_card2_magicBoxPaymentAmount) + amount + getString(R.string.recycled_card2_magicBoxPaymentAmountSuffix));
        //支付方式
        tv_card2_payType.setText("" + getString(R.string.recycled_card2_payType));
        //支付时间
        tv_card2_payTime.setText(getString(R.string.recycled_card2_payTime) + orderCreated);
        //商户订单编号
        tv_card2_merchantOrderNum.setText(getString(R.string.recycled_card2_merchantOrderNum) + orderId);

        //初始化二级商品推荐列表
        //1.创建一个LinearLayoutManager
        NoScrollLinearLayoutManager linearLayoutManager = new NoScrollLinearLayoutManager(activity);
        //2.开启/关闭RecyclerView的滑动功能
        linearLayoutManager.setScrollEnabled(false);
        //3.给RecyclerView设置布局管理器
        rv_level2_product.setLayoutManager(linearLayoutManager);

        //获取二级商品推荐列表
        getLevel2ProductList();
    }

    /**
     * 获取二级商品推荐列表
     */
    private void getLevel2ProductList() {
        //创建请求参数
        HashMap<String, Object> param = new HashMap<String, Object>();
        //一级商品tId
        param.put("blindId", level1ProductId);

        //打印请求参数
        LogUtils.print_e("网络请求", "getLevel2ProductList.param=" + new Gson().toJson(param));

        /**
         * 执行retrofit请求
         * @param param 请求参数
         * @param onSuccessAndFaultSub 观察者回调
         */
        NetApi.getLevel2ProductList(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            // Runs when the request succeeds: it logs the raw JSON, parses it into
            // GetLevel2ProductListCallBean and, when a data body is present, builds and attaches
            // the adapter; with no data body the RecyclerView gets no adapter and shows nothing.
            @Override
            public void onSuccess(String result) {
                //返回结果为空时置为空字符串
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                //打印返回结果
                LogUtils.print_e("网络请求", "getLevel2ProductList.ok=" + result);

                /**
                 * 数据绑定
                 */
                //解析返回json
                GetLevel2ProductListCallBean bean = new Gson().fromJson(result, GetLevel2ProductListCallBean.class);
                //业务数据主体
                GetLevel2ProductListCallBean.DataBean mainData = bean.getData();
                if (mainData != null) {
                    //二级商品推荐列表
                    ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> allLevel2ProductList = mainData.getList();
                    //二级商品推荐列表非空处理
                    if (allLevel2ProductList == null) {
                        // A missing list is treated as empty, so the matching loop below finds
                        // nothing and an empty adapter is set.
                        allLevel2ProductList = new ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean>();
                    }

                    //从所有二级商品中拆出回收的二级商品列表
                    ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> level2ProductList = new ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean>();
                    //二级商品id数组
                    String[] split = level2ProductId.split(",");
                    // For each requested id, in order, scans the full list and takes the first
                    // product whose id, turned into text, equals it. Example: ids 12,7 against
                    // returned ids 7,12,30 give product 12 then product 7; an id with no match is
                    // skipped, and an id given twice is added twice.
                    for (int i = 0; i < split.length; i++) {
                        for (int j = 0; j < allLevel2ProductList.size(); j++) {
                            // Prefixing an empty string turns getId() into text so it can be
                            // compared with the split id.
                            if (split[i].equals("" + allLevel2ProductList.get(j).getId())) {
                                level2ProductList.add(allLevel2ProductList.get(j));
                                // Stops at the first match, so duplicate ids in the returned list
                                // add only one entry per requested id.
                                break;
                            }
                        }
                    }

                    //二级商品推荐列表
                    ConfirmRecyclingLevel2ProductAdapter recycledLevel2ProductAdapter = new ConfirmRecyclingLevel2ProductAdapter(activity, level2ProductList, true);
                    // A new adapter is built from the filtered list each time a response arrives.
                    rv_level2_product.setAdapter(recycledLevel2ProductAdapter);
                }
            }

            // On failure the message is logged and shown as a short toast through the application
            // context; a null or empty message becomes an empty toast text.
            @Override
            public void onFault(String errorMsg) {
                //返回失败原因为空时置为空字符串
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "";
                }
                //打印返回异常
                LogUtils.print_e("网络请求", "getLevel2ProductList.err=" + errorMsg);
                //吐丝提示错误信息
                ToastUtil.showShort(MyApplication.context, errorMsg);
            }
        }));
    }


    /**
     * 页面之间需要传递的参数的参数名
     */
    public static class PageEnterParamKeyName {
        /**
         * 回收的一级商品名称
         */
        public static final String level1ProductName = "level1ProductName";
        /**
         * 回收金额
         */
        public static final String amount = "amount";
        /**
         * 订单时间
         */
        public static final String orderCreated = "orderCreated";
        /**
         * 一级商品tId
         */
        public static final String level1ProductId = "level1ProductId";
        /**
         * 二级商品详情id集
         */
        public static final String level2ProductId = "level2ProductId";
        /**
         * 回收魔力石数量
         */
        public static final String magicStonesNum = "magicStonesNum";

        /**
         * 订单id
         */
        public static final String orderId = "orderId";
    }
}
