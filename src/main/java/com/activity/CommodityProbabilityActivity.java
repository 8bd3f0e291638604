/*
 * Shows the prize grades and products of one blind box together with their probabilities. The box
 * ID arrives as a long intent extra and is sent as blindId when the product list is requested at
 * the end of view setup. Four parallel lists of title, description and probability views are
 * indexed by each grade's position in ConfigData.level2ProductGrades. The response fills each
 * grade's description from its first matching product and replaces its probability with the sum
 * over all its products. It then hands a sorted list to a two-column grid adapter.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.base.BaseCompatActivity;
import com.adapter.CommodityProbabilityProductAdapter;
import com.application.MyApplication;
import com.bean.call.GetLevel2ProductListCallBean;
import com.box.blindbox.R;
import com.data.ConfigData;
import com.google.gson.Gson;
import com.util.DataUtils;
import com.util.LogUtils;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;
import com.view.NoScrollGridLayoutManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  商品概率公示
 */
public class CommodityProbabilityActivity extends BaseCompatActivity {
    private final int layout = R.layout.activity_commodity_probability;

    //Common
    private Activity activity;
    /**
     * Stays -1 when the intent has no id extra, and is then sent to the server as "-1".
     */
    private long id = -1;   //盲盒ID

    //View
    private RecyclerView rv_product;    //商品列表

    private TextView tv_grade1_title,
            tv_grade1_desc,
            tv_grade1_probability,

    tv_grade2_title,
            tv_grade2_desc,
            tv_grade2_probability,

    tv_grade3_title,
            tv_grade3_desc,
            tv_grade3_probability,

    tv_grade4_title,
            tv_grade4_desc,
            tv_grade4_probability;

    /**
     * These three lists are filled in grade order, so index i in each refers to the same grade row
     * on screen.
     */
    private ArrayList<TextView> tv_grade_titleList = new ArrayList<>();
    private ArrayList<TextView> tv_grade_descList = new ArrayList<>();
    private ArrayList<TextView> tv_grade_probabilityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        initConfig();
        initData();
        initView();
    }

    /**
     *  初始化配置
     */
    private void initConfig() {
        activity = this;
    }

    /**
     *  获取数据
     */
    private void initData() {
        Intent intent = getIntent();
        id = intent.getLongExtra(PageEnterParamKeyName.id,-1);
    }

    /**
     *  初始化控件
     */
    private void initView() {
        tv_grade1_title = findViewById(R.id.tv_grade1_title);
        tv_grade1_desc = findViewById(R.id.tv_grade1_desc);
        tv_grade1_probability = findViewById(R.id.tv_grade1_probability);
        tv_grade2_title = findViewById(R.id.tv_grade2_title);
        tv_grade2_desc = findViewById(R.id.tv_grade2_desc);
        tv_grade2_probability = findViewById(R.id.tv_grade2_probability);
        tv_grade3_title = findViewById(R.id.tv_grade3_title);
        tv_grade3_desc = findViewById(R.id.tv_grade3_desc);
        tv_grade3_probability = findViewById(R.id.tv_grade3_probability);
        tv_grade4_title = findViewById(R.id.tv_grade4_title);
        tv_grade4_desc = findViewById(R.id.tv_grade4_desc);
        tv_grade4_probability = findViewById(R.id.tv_grade4_probability);


        rv_product = findViewById(R.id.rv_product);
        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(activity,2);
        manager.setScrollEnabled(false);
        rv_product.setLayoutManager(manager);

        //集合赋值
        tv_grade_titleList.add(tv_grade1_title);
        tv_grade_titleList.add(tv_grade2_title);
        tv_grade_titleList.add(tv_grade3_title);
        tv_grade_titleList.add(tv_grade4_title);

        tv_grade_descList.add(tv_grade1_desc);
        tv_grade_descList.add(tv_grade2_desc);
        tv_grade_descList.add(tv_grade3_desc);
        tv_grade_descList.add(tv_grade4_desc);

        tv_grade_probabilityList.add(tv_grade1_probability);
        tv_grade_probabilityList.add(tv_grade2_probability);
        tv_grade_probabilityList.add(tv_grade3_probability);
        tv_grade_probabilityList.add(tv_grade4_probability);

        // Loops over the configured grades, so that array must hold no more than four entries, or
        // get(i) on the four-item view lists throws.
        for (int i = 0; i<ConfigData.level2ProductGrades.length;i++) {
            tv_grade_titleList.get(i).setText(ConfigData.level2ProductGrades[i]);
        }

        getLevel2ProductList();
    }

    /**
     * 获取二级商品列表
     */
    private void getLevel2ProductList() {
        HashMap<String,String> map = new HashMap<>();
        map.put("blindId",id+"");
        LogUtils.print_e("网络请求","getLevel2ProductList.param="+new Gson().toJson(map));
        NetApi.getLevel2ProductList(map
                , new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            result = "";
                        }
                        LogUtils.print_e("网络请求","getLevel2ProductList.ok="+result);

                        // Each item in the response's list supplies productLevel, productLabel and
                        // probability as strings.
                        GetLevel2ProductListCallBean bean = new Gson().fromJson(result,GetLevel2ProductListCallBean.class);
                        GetLevel2ProductListCallBean.DataBean data = bean.getData();
                        // A missing data object or an empty list returns early. The description
                        // and probability views then keep whatever the layout set.
                        if (data == null) {
                            return;
                        }

                        ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> list = data.getList();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        if (list.size() <= 0) {
                            return;
                        }




                        //大标题数据
                        for (int i = 0;i<ConfigData.level2ProductGrades.length;i++) {   //大标题
                            // Scans the products for the first one whose level equals grade i. A
                            // null or empty level is treated as "" and so never matches a
                            // non-empty grade.
                            for (int i2 = 0;i2<list.size();i2++) {
                                String productLevel = list.get(i2).getProductLevel();
                                if (TextUtils.isEmpty(productLevel)) {
                                    productLevel = "";
                                }
                                if (productLevel.equals(ConfigData.level2ProductGrades[i])) {
                                    String title = list.get(i2).getProductLabel();
                                    String harvestRateDesc = list.get(i2).getProbability();

                                    if (TextUtils.isEmpty(title)) {
                                        title = "";
                                    }
                                    if (TextUtils.isEmpty(harvestRateDesc)) {
                                        harvestRateDesc = "";
                                    }

                                    // The grade text is removed from the product's label wherever
                                    // it occurs, so level "S" with label "S grand prize" shows "
                                    // grand prize".
                                    tv_grade_descList.get(i).setText(title.replace(productLevel,"")); //大标题描述
                                    // This value is temporary: the summing loop below sets every
                                    // grade's probability view again.
                                    tv_grade_probabilityList.get(i).setText(harvestRateDesc);   //大标题概率

                                    break;  //相同档的只取一个标题简介
                                }
                            }
                        }

                        //大标题概率累加
                        for (int i = 0;i<ConfigData.level2ProductGrades.length;i++) {   //大标题
                            // Reset for each grade, so each row shows only the total of its own
                            // products. A grade with no matching product shows "0.0".
                            double harvestRate = 0.0;   //奖品集合 遍历累加
                            for (int i2 = 0;i2<list.size();i2++) {  //奖品集合
                                String productLevel = list.get(i2).getProductLevel();
                                if (TextUtils.isEmpty(productLevel)) {
                                    productLevel = "";
                                }
                                if (productLevel.equals(ConfigData.level2ProductGrades[i])) {
                                    String probabilityStr = list.get(i2).getProbability();
                                    if (TextUtils.isEmpty(probabilityStr)) {
                                        probabilityStr = "";
                                    }
                                    try {
                                        // The sum goes through BigDecimal so decimal strings add
                                        // exactly: "0.1" plus "0.2" gives 0.3, where plain double
                                        // addition would give 0.30000000000000004. An empty or
                                        // non-numeric probability makes the BigDecimal constructor
                                        // throw. The exception is swallowed and that product adds
                                        // nothing.
                                        harvestRate = Double.valueOf(""+new BigDecimal(String.valueOf(harvestRate)).add(new BigDecimal(probabilityStr)));
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            // Shown as the double's string form, so 0.3 becomes "0.3" and 1
                            // becomes "1.0", with no percent sign added.
                            tv_grade_probabilityList.get(i).setText(""+harvestRate);    //大标题的概率累加
                        }





                        // The adapter gets the list returned by DataUtils.level2ProductSort rather
                        // than the raw response list.
                        ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> list1 = DataUtils.level2ProductSort(list);  //按档次筛选展示

                        //设置适配器
                        CommodityProbabilityProductAdapter adapter = new CommodityProbabilityProductAdapter(activity,list1);
                        rv_product.setAdapter(adapter);
                    }

                    @Override
                    public void onFault(String err) {
                        // Null errors become "" before logging and the toast.
                        if (TextUtils.isEmpty(err)) {
                            err = "";
                        }
                        LogUtils.print_e("网络请求","getLevel2ProductList.err="+err);
                        ToastUtil.showShort(MyApplication.context,err);
                    }
                })
        );
    }

    /**
     * 页面跳转的参数名。跳转页面提供它们，接收页面依据它们来接收。
     */
    public static class PageEnterParamKeyName {
        /**
         * ID
         */
        public static final String id = "id";
    }
}
