/*
 * Shows a screen with a four-tab order list, a scrolling notice and a "guess you like" product
 * grid. onCreateView inflates the layout and calls initView, which binds the views and registers
 * each tab's text and indicator in two parallel lists. It also wires the clicks, marks tab 0
 * without loading it, starts the notice fetch and requests the product grid. The order list is
 * requested by cabinetList on every onResume and on every tab click. cabinetList reads
 * tabCheckItemIndex, which tabCheck sets, and keeps only the stored user's rows before showing
 * them or the empty-state image and grid section.
 */
package com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.ExchangeOrderActivity;
import com.adapter.Tab2GuessLoveAdapter;
import com.adapter.Tab2MyCabinet2Adapter;
import com.application.MyApplication;
import com.bean.call.CabinetListCallBean;
import com.bean.call.GetLevel1ProductListCallBean;
import com.box.blindbox.R;
import com.fragment.base.BaseFragment;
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

public class Tab2Fragment extends BaseFragment {
    private View mView;
    private Activity activity;
    private View ll_exchange_order;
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

    /**
     * Parallel lists: entry i of tv_tabs and entry i of v_tabs belong to the same tab, and
     * tabCheck indexes both with one counter.
     */
    private ArrayList<TextView> tv_tabs=new ArrayList<>();
    private ArrayList<View> v_tabs=new ArrayList<>();
    /**
     * The selected tab, 0 to 3. It is written only by tabCheck and read by cabinetList and by its
     * response callback to pick and validate the order status.
     */
    private int tabCheckItemIndex=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against
        // container.
        mView=inflater.inflate(R.layout.fragment_tab2,null);
        // Captured before initView because every listener, layout manager and adapter created
        // there uses this reference.
        activity=getActivity();
        initView();
        return mView;
    }

    private void initView() {
        ll_exchange_order=mView.findViewById(R.id.ll_exchange_order);
        tv_tab_1 = mView.findViewById(R.id.tv_tab_1);
        tv_tab_2 = mView.findViewById(R.id.tv_tab_2);
        tv_tab_3 = mView.findViewById(R.id.tv_tab_3);
        tv_tab_4 = mView.findViewById(R.id.tv_tab_4);
        v_tab_1 = mView.findViewById(R.id.v_tab_1);
        v_tab_2 = mView.findViewById(R.id.v_tab_2);
        v_tab_3 = mView.findViewById(R.id.v_tab_3);
        v_tab_4 = mView.findViewById(R.id.v_tab_4);
        ll_marqueeTv = mView.findViewById(R.id.ll_marqueeTv);
        marqueeTv_notify = mView.findViewById(R.id.marqueeTv_notify);
        rv_my_cabinet = mView.findViewById(R.id.rv_my_cabinet);
        iv_null = mView.findViewById(R.id.iv_null);
        tv_contact_customer_service = mView.findViewById(R.id.tv_contact_customer_service);
        ll_guess_yourLove= mView.findViewById(R.id.ll_guess_yourLove);
        rv_guessLove = mView.findViewById(R.id.rv_guessLove);


        // Both lists are filled in the same order below. The click loop and tabCheck rely on equal
        // lengths, and a mismatch would throw IndexOutOfBounds in tabCheck.
        tv_tabs.clear();//视图重建时重新登记，保持四项
        v_tabs.clear();
        tv_tabs.add(tv_tab_1);
        tv_tabs.add(tv_tab_2);
        tv_tabs.add(tv_tab_3);
        tv_tabs.add(tv_tab_4);
        v_tabs.add(v_tab_1);
        v_tabs.add(v_tab_2);
        v_tabs.add(v_tab_3);
        v_tabs.add(v_tab_4);


        ll_exchange_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //兑换商品订单
                Intent intent=new Intent(activity, ExchangeOrderActivity.class);
                startActivity(intent);
            }
        });


        for (int i = 0; i < tv_tabs.size(); i++) {
            // A per-iteration copy, so tapping tab i passes i to tabCheck(i, true), which also
            // reloads the order list.
            final int finalI = i;
            tv_tabs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabCheck(finalI,true);
                }
            });
        }
        tv_contact_customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //联系客服
                BehaviorUtils.jumpOnlineCustomerServicePage(activity);
            }
        });

        //设置页面
        tabCheck(0,false);
        //获取滚动通知
        BehaviorUtils.getNotify(ll_marqueeTv,marqueeTv_notify,activity);


        //设置我的盲盒的布局管理器
        NoScrollLinearLayoutManager manager=new NoScrollLinearLayoutManager(activity);
        // Scrolling is switched off on both managers, so neither list scrolls on its own. The
        // guess-you-like grid lays items out in two columns.
        manager.setScrollEnabled(false);
        rv_my_cabinet.setLayoutManager(manager);
        //设置猜你喜欢的布局管理器
        NoScrollGridLayoutManager manager1=new NoScrollGridLayoutManager(activity,2);
        manager1.setScrollEnabled(false);
        rv_guessLove.setLayoutManager(manager1);

        //获取猜你喜欢的商品列表
        getLevel1ProductList();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Stores the index first because cabinetList reads the field rather than a parameter. Setup
     * passes false, so no request goes out here and the first order load comes from onResume.
     */
    private void tabCheck(int index,boolean isChangeTab) {
        tabCheckItemIndex=index;
        // Selected and unselected colors both resolve to R.color.black, so the visible difference
        // is the indicator. It is VISIBLE for the chosen tab and INVISIBLE, still keeping its
        // space, for the others.
        int cheackColor=getResources().getColor(R.color.black);
        int unChecColor=getResources().getColor(R.color.black);
        for (int i = 0; i < tv_tabs.size(); i++) {
            tv_tabs.get(i).setTextColor(i==index?cheackColor:unChecColor);
            v_tabs.get(i).setVisibility(i==index?View.VISIBLE:View.INVISIBLE);
        }
        //更新商品数据
        if (isChangeTab)cabinetList();
    }


    //第一等级的盲盒商品的列表
    private void getLevel1ProductList(){
        // The request sends an empty parameter map.
        HashMap<String,String> param=new HashMap<>();

        LogUtils.print_e("网络请求","getLevel1ProductList.param="+new Gson().toJson(param));
        NetApi.getLevel1ProductList(param,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result))result="";
                LogUtils.print_e("网络请求","getLevel1ProductList.ok="+result);
                //解析
                GetLevel1ProductListCallBean bean=new Gson().fromJson(result,GetLevel1ProductListCallBean.class);
                // An empty body becomes "" above. If parsing yields no bean or no data, the grid
                // keeps its previous adapter, if it had one.
                if (bean == null)return;
                GetLevel1ProductListCallBean.DataBean data = bean.getData();
                if (data == null)return;
                ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> list = data.getList();

                if (list==null)list=new ArrayList<>();
                // The same list object the adapter was given, held in an effectively final
                // variable so the click handler can index it by adapter position.
                ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> finalListBeans = list;

                Tab2GuessLoveAdapter adapter=new Tab2GuessLoveAdapter(activity,list);
                rv_guessLove.setAdapter(adapter);
                adapter.setItemClickListener(new Tab2GuessLoveAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        //盲盒详情
                        BehaviorUtils.jumpBlindBoxPage(activity, finalListBeans.get(position));
                    }
                });
            }

            @Override
            public void onFault(String err) {
                if (TextUtils.isEmpty(err))err="";
                LogUtils.print_e("网络请求","getLevel1ProductList.err="+err);
                // Uses the application context, so the toast does not depend on this fragment
                // still being attached.
                ToastUtil.showShort(MyApplication.context,err);
            }
        }));

    }

    //获取订单列表，按所选tab的订单状态查询
    private void cabinetList(){
        String userId=SpUtil.spGet(activity,SpUtil.KeyName.userId,"");
        // With no stored user id, the method toasts and returns without a request, and the list
        // and empty-state views keep their current state.
        if (TextUtils.isEmpty(userId)){
            ToastUtil.showShort(MyApplication.context,MyApplication.context.getString(R.string.main_tab2_tip_cabinet_userId_is_null));
            return;
        }
        // Tab index to status sent: 0 sends "", 1 sends "2", 2 sends "3", 3 sends "4". For
        // example, tapping the third tab sends orderStatus "3".
        String orderStatus="";
        if (tabCheckItemIndex==0)orderStatus="";
        else if (tabCheckItemIndex==1)orderStatus="2";
        else if (tabCheckItemIndex==2)orderStatus="3";
        else if (tabCheckItemIndex==3)orderStatus="4";

        HashMap<String,String> param=new HashMap<>();
        param.put("userId",userId);
        param.put("orderStatus",orderStatus);

        LogUtils.print_e("网络请求","cabinetList.param="+new Gson().toJson(param));
        // A tab click and onResume can each start a request. A response for a tab that is no
        // longer selected is dropped; of the rest, the one that arrives last sets the adapter.
        final int requestTabIndex=tabCheckItemIndex;
        NetApi.cabinetList(param,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result))result="";
                LogUtils.print_e("网络请求","cabinetList.ok="+result);
                // Checked before parsing. For example, the user taps tab 1 and then tab 3 before
                // tab 1's reply arrives. That reply carries requestTabIndex 1, the field now holds
                // 3, so it is ignored.
                if (requestTabIndex!=tabCheckItemIndex)return;//已切到别的tab
                //解析
                CabinetListCallBean bean=new Gson().fromJson(result,CabinetListCallBean.class);
                if (bean == null)return;
                CabinetListCallBean.DataBean data = bean.getData();
                if (data == null)return;
                ArrayList<CabinetListCallBean.DataBean.ListBean> list = data.getList();
                if (list==null)list=new ArrayList<>();
                ArrayList<CabinetListCallBean.DataBean.ListBean> newList=new ArrayList<>();
                //数据过滤
                for (int i = 0; i < list.size(); i++) {
                    // Keeps only rows whose userId equals the stored id. A null or empty row id
                    // becomes "", which never matches because userId was checked non-empty before
                    // the request.
                    String itemUserId = list.get(i).getUserId();
                    if (TextUtils.isEmpty(itemUserId))itemUserId="";
                    if (itemUserId.equals(userId)){
                        newList.add(list.get(i));
                    }
                }
                ArrayList<CabinetListCallBean.DataBean.ListBean> newList2=new ArrayList<>();
                // A second pass drops rows with an empty or null order status. Only rows passing
                // both filters reach the adapter.
                for (int i = 0; i < newList.size(); i++) {
                    if (!TextUtils.isEmpty(newList.get(i).getOrderStatus())){
                        newList2.add(newList.get(i));
                    }
                }

                // The empty-state image and the guess-you-like section appear together only when
                // no row survives filtering. The grid's contents come separately from
                // getLevel1ProductList.
                if (newList2.size()==0){
                    //显示
                    iv_null.setVisibility(View.VISIBLE);
                    ll_guess_yourLove.setVisibility(View.VISIBLE);
                }else {
                    iv_null.setVisibility(View.GONE);
                    ll_guess_yourLove.setVisibility(View.GONE);
                }
                // Each accepted response builds a new adapter that replaces the previous one. Its
                // item click handler does nothing.
                Tab2MyCabinet2Adapter adapter = new Tab2MyCabinet2Adapter(activity, newList2);
                rv_my_cabinet.setAdapter(adapter);
                adapter.setItemClickListener(new Tab2MyCabinet2Adapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                });
            }

            @Override
            public void onFault(String err) {
                if (TextUtils.isEmpty(err))err="";
                LogUtils.print_e("网络请求","cabinetList.err="+err);
                // On failure the current adapter and empty-state visibility are left as they were.
                // Only a log line and a toast are produced.
                ToastUtil.showShort(MyApplication.context,err);
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the selected tab every time the fragment resumes, including the first display
        // and the return from the exchange order screen started above.
        cabinetList();
    }
}
