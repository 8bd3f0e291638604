/*
 * Lists products in a two-column grid, optionally narrowed to those whose name contains a keyword
 * passed in the launching Intent. onCreate sets up the window, reads the keyword, and then
 * initView builds the grid and sends the product request. When the response arrives, the parsed
 * list is filtered and handed to a new adapter, and an item click opens the page for the product
 * at that position in the same list. On failure the error text is shown as a toast.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.base.BaseCompatActivity;
import com.adapter.Tab2GuessLoveAdapter;
import com.application.MyApplication;
import com.bean.call.GetLevel1ProductListCallBean;
import com.box.blindbox.R;
import com.google.gson.Gson;
import com.util.BehaviorUtils;
import com.util.LogUtils;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;
import com.view.NoScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class HotSearchActivity extends BaseCompatActivity {
    private final int layout = R.layout.activity_hot_search;
    private Activity activity;

    /**
     * May be null when no keyword extra was sent; the filter treats null and empty alike and keeps
     * every product.
     */
    private String keyword;

    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        initConfig();
        initData();
        initView();
    }

    private void initConfig() {
        activity = this;

        fullScreen(activity);

        statusbarTextIconColorSet(true);
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    private void initData() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra(PageEnterParamKeyName.keyword);
    }

    private void initView() {
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        tv_page_title_title.setText("热搜");

        rv = findViewById(R.id.rv);
        // The grid manager needs activity, which initConfig assigns, so initConfig must run before
        // initView.
        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(activity, 2);
        rv.setLayoutManager(manager);

        getLevel1ProductList();
    }

    private void getLevel1ProductList() {
        // The request carries no parameters, so the logged map is always "{}".
        HashMap<String, Object> paramMap = new HashMap<>();
        LogUtils.print_e("网络请求", "getLevel1ProductList.param=" + new Gson().toJson(paramMap));

        NetApi.getLevel1ProductList(paramMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Turning a null result into an empty string keeps the log line and the parse call
                // from receiving null.
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                LogUtils.print_e("网络请求", "getLevel1ProductList.ok=" + result);

                Gson gson = new Gson();
                GetLevel1ProductListCallBean getLevel1ProductListCallBean = gson.fromJson(result, GetLevel1ProductListCallBean.class);
                GetLevel1ProductListCallBean.DataBean data = getLevel1ProductListCallBean.getData();
                // Without a data object no adapter is attached and the grid stays empty.
                if (data != null) {
                    ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> listBeans = data.getList();
                    if (listBeans == null) {
                        listBeans = new ArrayList<>();
                    }

                    // The match is a plain case-sensitive substring test on the product name; a
                    // missing name becomes "" and so never matches a non-empty keyword. Example:
                    // keyword "box" keeps "box set" but drops "Blue Box" and "Toy".
                    if (!TextUtils.isEmpty(keyword)) {
                        ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> listBeans_filtration = new ArrayList<>();
                        for (int i=0; i<listBeans.size(); i++) {
                            GetLevel1ProductListCallBean.DataBean.ListBean listBean = listBeans.get(i);
                            String productName = listBean.getProductName();
                            if (TextUtils.isEmpty(productName)) {
                                productName = "";
                            }
                            if (productName.contains(keyword)) {
                                listBeans_filtration.add(listBeans.get(i));
                            }
                        }
                        listBeans = listBeans_filtration;
                    }

                    // A new adapter is created for each response rather than an existing one being
                    // updated.
                    Tab2GuessLoveAdapter tab2GuessLoveAdapter = new Tab2GuessLoveAdapter(activity, listBeans);
                    rv.setAdapter(tab2GuessLoveAdapter);

                    // listBeans is reassigned above, so this copy that never changes is what the
                    // click listener captures; it is the same list the adapter shows, so a clicked
                    // position indexes the item the user sees.
                    ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> finalListBeans = listBeans;
                    tab2GuessLoveAdapter.setItemClickListener(new Tab2GuessLoveAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            BehaviorUtils.jumpBlindBoxPage(activity, finalListBeans.get(position));
                        }
                    });
                }
            }
            @Override
            public void onFault(String errorMsg) {
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "";
                }
                LogUtils.print_e("网络请求", "getLevel1ProductList.err=" + errorMsg);
                ToastUtil.showShort(MyApplication.context, errorMsg);
            }
        }));
    }



    //页面间传递参数key名称
    public static class PageEnterParamKeyName {
        /**
         * Extra name under which callers pass the search keyword.
         */
        public static final String keyword = "keyword";
    }
}
