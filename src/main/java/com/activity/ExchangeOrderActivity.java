/*
 * Shows the user's exchange orders under four tabs, with a two-column "guess you like" grid that
 * appears when the chosen tab has no orders. onCreate sets the content view, then adapts the
 * status bar, then binds views in initView. initView wires each tab label to tabCheck, selects tab
 * 0, starts the notice marquee and requests the level-1 product list for the grid. Each tabCheck
 * call stores the index in tabCheckItemIndex and calls cabinetList. cabinetList reads that shared
 * field to build its order-status filter. It reads the field again when the reply arrives, to drop
 * replies for a tab that is no longer selected.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.base.BaseCompatActivity;
import com.adapter.Tab2GuessLoveAdapter;
import com.adapter.Tab2MyCabinet2Adapter;
import com.application.MyApplication;
import com.bean.call.CabinetListCallBean;
import com.bean.call.GetLevel1ProductListCallBean;
import com.box.blindbox.R;
import com.google.gson.Gson;
import com.util.BehaviorUtils;
import com.util.LogUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;
import com.view.MarqueeTextView;
import com.view.NoScrollGridLayoutManager;
import com.view.NoScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

//兑换订单
public class ExchangeOrderActivity extends BaseCompatActivity {

    /**
     * Holds this so anonymous listeners and network callbacks can pass a Context without
     * qualifying the outer class.
     */
    private Activity activity;

    private TextView tv_tab_1;
    private TextView tv_tab_2;
    private TextView tv_tab_3;
    private TextView tv_tab_4;

    private View v_tab_1;
    private View v_tab_2;
    private View v_tab_3;
    private View v_tab_4;

    private View ll_marqueeTv;
    private MarqueeTextView marqueeTv_notify;
    private RecyclerView rv_my_cabinet;

    private ImageView iv_null;
    private TextView tv_contact_customer_service;

    private View ll_guess_yourLove;
    private RecyclerView rv_guessLove;

    private final int layout = R.layout.activity_exchange_order;

    /**
     * tv_tabs and v_tabs are parallel lists: index i in both refers to the same tab, and tabCheck
     * relies on them having the same order and size.
     */
    private ArrayList<TextView> tv_tabs = new ArrayList<>();
    private ArrayList<View> v_tabs = new ArrayList<>();
    /**
     * Index of the selected tab, 0 to 3, written only by tabCheck; cabinetList reads it both to
     * pick the filter and to detect stale replies.
     */
    private int tabCheckItemIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        // Must run after setContentView because it looks up v_custom_statusbar in the inflated
        // layout.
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
    }

    private void initView(){
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        TextView tv_page_title_right = findViewById(R.id.tv_page_title_right);

        tv_page_title_title.setText(getString(R.string.main_tab2_exchangeOrder));
        //垂直居中
        tv_page_title_title.setGravity(Gravity.CENTER_VERTICAL);
        tv_page_title_right.setVisibility(View.VISIBLE);
        // The right-hand title button opens MagicStoneDetailsActivity with no extras.
        tv_page_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MagicStoneDetailsActivity.class);
                startActivity(intent);
            }
        });

        tv_tab_1 = findViewById(R.id.tv_tab_1);
        tv_tab_2 = findViewById(R.id.tv_tab_2);
        tv_tab_3 = findViewById(R.id.tv_tab_3);
        tv_tab_4 = findViewById(R.id.tv_tab_4);

        v_tab_1 = findViewById(R.id.v_tab_1);
        v_tab_2 = findViewById(R.id.v_tab_2);
        v_tab_3 = findViewById(R.id.v_tab_3);
        v_tab_4 = findViewById(R.id.v_tab_4);

        ll_marqueeTv = findViewById(R.id.ll_marqueeTv);
        marqueeTv_notify = findViewById(R.id.marqueeTv_notify);

        rv_my_cabinet = findViewById(R.id.rv_my_cabinet);

        iv_null = findViewById(R.id.iv_null);
        tv_contact_customer_service = findViewById(R.id.tv_contact_customer_service);

        ll_guess_yourLove = findViewById(R.id.ll_guess_yourLove);
        rv_guessLove = findViewById(R.id.rv_guessLove);

        // Adding tabs 1 to 4 in order makes list index equal tab number minus one, which the click
        // loop below and the orderStatus mapping in cabinetList depend on.
        tv_tabs.add(tv_tab_1);
        tv_tabs.add(tv_tab_2);
        tv_tabs.add(tv_tab_3);
        tv_tabs.add(tv_tab_4);

        v_tabs.add(v_tab_1);
        v_tabs.add(v_tab_2);
        v_tabs.add(v_tab_3);
        v_tabs.add(v_tab_4);

        for (int i = 0; i < tv_tabs.size(); i++) {
            // Copied into a final local because the anonymous listener must capture a fixed value,
            // not the changing loop variable.
            final int finalIndex = i;
            tv_tabs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabCheck(finalIndex);
                }
            });
        }

        tv_contact_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BehaviorUtils.jumpOnlineCustomerServicePage(activity);
            }
        });

        // Selecting tab 0 here also fires the first cabinetList request, so orders load on open;
        // it must come after tv_tabs and v_tabs are filled.
        tabCheck(0);

        BehaviorUtils.getNotify(ll_marqueeTv,marqueeTv_notify,activity);

        NoScrollLinearLayoutManager layoutManager = new NoScrollLinearLayoutManager(activity);
        //禁止滑动
        layoutManager.setScrollEnabled(false);
        rv_my_cabinet.setLayoutManager(layoutManager);

        // Two columns; scrolling is disabled the same way as for the order list.
        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(activity,2);
        //禁止滑动
        gridLayoutManager.setScrollEnabled(false);
        rv_guessLove.setLayoutManager(gridLayoutManager);

        // The guess-you-like list is requested once per screen; cabinetList later only toggles the
        // visibility of its container.
        getLevel1ProductList();
    }

    //tab选择
    private void tabCheck(int index) {
        // Stored before cabinetList runs, because cabinetList reads the field rather than taking
        // the index as a parameter.
        tabCheckItemIndex = index;

        int tv_tab_click_text_color = getResources().getColor(R.color.black);
        int tv_tab_normal_text_color = getResources().getColor(R.color.black);
        // The selected tab's indicator is VISIBLE and the rest INVISIBLE, which keeps their layout
        // space so the labels do not shift between selections.
        for (int i = 0; i < tv_tabs.size(); i++) {
            if (i == index) {
                tv_tabs.get(i).setTextColor(tv_tab_click_text_color);
                v_tabs.get(i).setVisibility(View.VISIBLE);
            } else {
                tv_tabs.get(i).setTextColor(tv_tab_normal_text_color);
                v_tabs.get(i).setVisibility(View.INVISIBLE);
            }
        }

        //获取用户柜子信息
        cabinetList();
    }

    //获取盲盒一级列表
    private void getLevel1ProductList(){
        // The map is empty, so the request carries no filter; it is serialized only to be logged.
        HashMap<String, String> param = new HashMap<>();
        String paramStr = new Gson().toJson(param);
        LogUtils.print_e("网络请求","getLevel1ProductList.param="+paramStr);
        NetApi.getLevel1ProductList(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) result = "";
                LogUtils.print_e("网络请求","getLevel1ProductList.ok="+result);
                GetLevel1ProductListCallBean bean = new Gson().fromJson(result, GetLevel1ProductListCallBean.class);

                GetLevel1ProductListCallBean.DataBean dataBean = bean.getData();
                if(dataBean!=null) {
                    ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> listBeans = dataBean.getList();
                    // A null list becomes empty so the adapter and the click callback always
                    // receive a non-null list.
                    if(listBeans==null) listBeans = new ArrayList<>();
                    Tab2GuessLoveAdapter adapter = new Tab2GuessLoveAdapter(activity,listBeans);
                    rv_guessLove.setAdapter(adapter);
                    // Captures the same list the adapter displays, so a clicked position maps to
                    // the item shown at that position.
                    final ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> finalListBeans = listBeans;
                    adapter.setItemClickListener(new Tab2GuessLoveAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            BehaviorUtils.jumpBlindBoxPage(activity, finalListBeans.get(position));
                        }
                    });
                }
            }
            @Override
            public void onFault(String errorMsg) {
                if (TextUtils.isEmpty(errorMsg)) errorMsg = "";
                LogUtils.print_e("网络请求","getLevel1ProductList.err="+errorMsg);

                // Failures show the message as a toast through the application context; a null
                // message becomes an empty string.
                ToastUtil.showShort(MyApplication.context, errorMsg);
            }
        }));
    }

    //获取用户柜子信息
    private void cabinetList(){
        //获取用户ID
        String userId = SpUtil.spGet(activity, SpUtil.KeyName.userId,"");
        // With no stored userId, a tip toast is shown and no request is sent, leaving the current
        // list and empty-state views as they were.
        if(TextUtils.isEmpty(userId)){
            ToastUtil.showShort(MyApplication.context,MyApplication.context.getString(R.string.main_tab2_tip_cabinet_userId_is_null));
            return;
        }

        String orderStatus = "";
        // Tab index to orderStatus: 0 gives "", 1 gives "2", 2 gives "3", 3 gives "4". Any other
        // index keeps "" and sends the same filter as tab 0.
        if(tabCheckItemIndex==0){
            //全部
            orderStatus = "";
        }
        else if(tabCheckItemIndex==1){
            orderStatus = "2";
        }
        else if(tabCheckItemIndex==2){
            orderStatus = "3";
        }
        else if(tabCheckItemIndex==3) orderStatus = "4";

        HashMap<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("orderStatus", orderStatus);
        String paramStr = new Gson().toJson(param);
        LogUtils.print_e("网络请求","cabinetList.param="+paramStr);
        // Snapshot of the tab this request belongs to. For example, if tab 1 is requested and the
        // user then taps tab 2, the tab 1 reply has requestTabIndex 1 against a current index of 2
        // and is dropped. Two taps on the same tab both pass the check, and each reply is applied.
        final int requestTabIndex = tabCheckItemIndex;
        NetApi.cabinetList(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) result = "";
                LogUtils.print_e("网络请求","cabinetList.ok="+result);
                // Checked before parsing so a stale reply never touches the views.
                if (requestTabIndex != tabCheckItemIndex) return;//已切到别的tab，旧答复作废
                CabinetListCallBean bean = new Gson().fromJson(result, CabinetListCallBean.class);

                CabinetListCallBean.DataBean dataBean = bean.getData();
                if(dataBean!=null) {
                    ArrayList<CabinetListCallBean.DataBean.ListBean> listBeans = dataBean.getList();
                    if(listBeans==null) listBeans = new ArrayList<>();

                    // First pass keeps only entries whose userId equals the stored one; a null or
                    // empty entry userId becomes "" and cannot match, since userId was checked
                    // non-empty above.
                    ArrayList<CabinetListCallBean.DataBean.ListBean> listBeansFinal = new ArrayList<>();
                    for(int i=0;i<listBeans.size();i++){
                        String userIdTemp = listBeans.get(i).getUserId();
                        if(TextUtils.isEmpty(userIdTemp)) userIdTemp = "";
                        if(userIdTemp.equals(userId)){
                            //不为空且等于当前用户ID
                            listBeansFinal.add(listBeans.get(i));
                        }
                    }
                    // Second pass drops entries with an empty orderStatus. Example: from three
                    // entries, one for another user and one with an empty status, only one is
                    // shown.
                    ArrayList<CabinetListCallBean.DataBean.ListBean> listBeansFinal2 = new ArrayList<>();
                    for(int i=0;i<listBeansFinal.size();i++){
                        if(!TextUtils.isEmpty(listBeansFinal.get(i).getOrderStatus())){
                            listBeansFinal2.add(listBeansFinal.get(i));
                        }
                    }

                    // When nothing is left, the empty-state image and the guess-you-like section
                    // are shown; otherwise both are removed from the layout with GONE.
                    if(listBeansFinal2.size()==0){
                        //显示猜你喜欢与UI
                        iv_null.setVisibility(View.VISIBLE);
                        ll_guess_yourLove.setVisibility(View.VISIBLE);
                    }
                    else{
                        //隐藏猜你喜欢与UI
                        iv_null.setVisibility(View.GONE);
                        ll_guess_yourLove.setVisibility(View.GONE);
                    }
                    // A new adapter is built for every applied reply, replacing whatever list the
                    // previous tab showed.
                    Tab2MyCabinet2Adapter adapter = new Tab2MyCabinet2Adapter(activity,listBeansFinal2);
                    rv_my_cabinet.setAdapter(adapter);
                    adapter.setItemClickListener(new Tab2MyCabinet2Adapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                        }
                    });
                }
            }
            @Override
            public void onFault(String errorMsg) {
                if (TextUtils.isEmpty(errorMsg)) errorMsg = "";
                LogUtils.print_e("网络请求","cabinetList.err="+errorMsg);

                // Same failure handling as the product list: the message is logged, then shown as
                // a toast.
                ToastUtil.showShort(MyApplication.context, errorMsg);
            }
        }));
    }
}
