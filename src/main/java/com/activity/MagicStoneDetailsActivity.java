/*
 * Shows the user's magic-stone balance and a ledger list that three tabs can narrow. onCreate
 * inflates the layout, sets up the immersive status bar, binds the views, links the rules text to
 * a web page and the exchange icon to the mall screen, and fetches the balance. The ledger is
 * loaded in magicStoneDetails, which runs from onResume and on every tab tap. The response is
 * filtered on the client by the stored user ID and by tabCheckItemIndex, the state that tabCheck
 * writes, and is then bound through a new adapter.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.base.BaseCompatActivity;
import com.adapter.MagicStoneDetailsAdapter;
import com.application.MyApplication;
import com.bean.call.MagicStoneDetailsCallBean;
import com.box.blindbox.R;
import com.data.ConfigData;
import com.google.gson.Gson;
import com.util.InterfaceUtils;
import com.util.LogUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 魔石明细
 */
public class MagicStoneDetailsActivity extends BaseCompatActivity {

    private final int layout=R.layout.activity_magic_stone_details;
    private Activity activity;

    private View ll_magic_stone_rules;//魔石规则（文字+图标）
    private TextView tv_magicStoneBalance;//魔石余额数量
    private ImageView iv_to_exchange;//去兑换按钮

    private TextView tv_tab_1;//tab文本1（全部）
    private TextView tv_tab_2;//tab文本2（充值）
    private TextView tv_tab_3;//tab文本3（消耗）

    private View v_tab_1;//tab分隔线1
    private View v_tab_2;//tab分隔线2
    private View v_tab_3;//tab分隔线3

    private RecyclerView rv_magic_stone_details;//魔石明细列表

    /**
     * Paired by index with v_tabs, so text and underline at the same position form one tab.
     */
    private ArrayList<TextView> tv_tabs=new ArrayList<>();
    private ArrayList<View> v_tabs=new ArrayList<>();

    /**
     * Read by the filter in magicStoneDetails when a response arrives, so the tab selected at that
     * moment decides which rows are shown.
     */
    private int tabCheckItemIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic_stone_details);
        initConfig();
        initData();
        initView();
    }

    private void initConfig(){
        activity=this;
        //沉浸式状态栏
        fullScreen(this);//设置沉浸式状态栏（注意此为全屏工具方法）
        statusbarTextIconColorSet(true);//状态栏文字数据颜色改为黑色
        // This looks the bar up in the inflated layout, so it must run after setContentView.
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));//自定义的状态栏的高度自适应其它手机
    }

    private void initView(){
        //页面标题
        TextView tv_page_title_title=findViewById(R.id.tv_page_title_title);
        tv_page_title_title.setText("魔石明细");
        tv_page_title_title.setGravity(Gravity.CENTER_VERTICAL);
        ll_magic_stone_rules=findViewById(R.id.ll_magic_stone_rules);
        tv_magicStoneBalance=findViewById(R.id.tv_magicStoneBalance);
        iv_to_exchange=findViewById(R.id.iv_to_exchange);
        tv_tab_1=findViewById(R.id.tv_tab_1);
        tv_tab_2=findViewById(R.id.tv_tab_2);
        tv_tab_3=findViewById(R.id.tv_tab_3);
        v_tab_1=findViewById(R.id.v_tab_1);
        v_tab_2=findViewById(R.id.v_tab_2);
        v_tab_3=findViewById(R.id.v_tab_3);
        rv_magic_stone_details=findViewById(R.id.rv_magic_stone_details);

        // The add order fixes each tab's index: 0 is all, 1 is recharge, 2 is consumption, and the
        // filter below depends on these numbers.
        tv_tabs.add(tv_tab_1);
        tv_tabs.add(tv_tab_2);
        tv_tabs.add(tv_tab_3);
        v_tabs.add(v_tab_1);
        v_tabs.add(v_tab_2);
        v_tabs.add(v_tab_3);

        ll_magic_stone_rules.setOnClickListener(new View.OnClickListener() {//魔石规则（文字+图标）
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,H5UniversalActivity.class);
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.pageTitle,activity.getString(R.string.magicStoneDetails_magicStoneRules));
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.url,ConfigData.magic_stone_rules);
                activity.startActivity(intent);
            }
        });
        iv_to_exchange.setOnClickListener(new View.OnClickListener() {//去兑换按钮点击事件
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,RedemptionMallActivity.class);
                startActivity(intent);
            }
        });

        for(int i=0;i<tv_tabs.size();i++){
            // Copied into a final local because the anonymous listener cannot capture the changing
            // loop variable.
            final int finalI = i;
            tv_tabs.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabCheck(finalI,true);
                }
            });
        }

        // Highlights the first tab without loading, because onResume runs right after onCreate and
        // performs the first fetch.
        tabCheck(0,false);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(activity);
        rv_magic_stone_details.setLayoutManager(linearLayoutManager);

        InterfaceUtils.getMagicStoneBalance(new InterfaceUtils.GetMagicStoneBalanceListener() {
            @Override
            public void okResult(String[] magicStoneBalance) {
                // Only the first element is used; an empty or null value becomes "" so the view
                // never shows the text "null".
                String tip=magicStoneBalance[0];
                if(TextUtils.isEmpty(tip)){tip="";}
                tv_magicStoneBalance.setText(tip);
            }
        });
    }

    /**
     * Updates the selected index first, then recolors each tab and shows only the chosen
     * underline; isLoad false restyles the tabs without a network call.
     */
    private void tabCheck(int pos,boolean isLoad){
        tabCheckItemIndex=pos;

        int tv_tab_click_text_color=getResources().getColor(R.color.black);
        int tv_tab_normal_text_color=getResources().getColor(R.color._566178);
        for(int i=0;i<tv_tabs.size();i++){
            tv_tabs.get(i).setTextColor(i==pos?tv_tab_click_text_color:tv_tab_normal_text_color);
            v_tabs.get(i).setVisibility(i==pos?View.VISIBLE:View.INVISIBLE);
        }

        if(isLoad){
            magicStoneDetails();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        magicStoneDetails();
    }

    private void magicStoneDetails(){
        //用户编号
        String userId= SpUtil.spGet(activity,SpUtil.KeyName.userId,"");
        // With no stored user ID, a toast is shown and no request is sent.
        if(TextUtils.isEmpty(userId)){
            ToastUtil.showShort(activity,getString(R.string.magicStoneDetails_tip_details_userId_is_null));//取不到用户ID
            return;
        }

        HashMap<String,String> paramMap=new HashMap<>();

        paramMap.put("userId",userId);//用户编号（必填）

        LogUtils.print_e("网络请求", "magicStoneDetails.param="+new Gson().toJson(paramMap));
        NetApi.magicStoneDetails(paramMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // Gson returns null for empty input, so an empty or null body ends at the null
                // check below without touching the list.
                if(TextUtils.isEmpty(result)){result="";}
                LogUtils.print_e("网络请求", "magicStoneDetails.ok="+result);

                //解析json
                Gson gson=new Gson();

                MagicStoneDetailsCallBean magicStoneDetailsCallBean=gson.fromJson(result, MagicStoneDetailsCallBean.class);
                if(magicStoneDetailsCallBean==null){
                    return;
                }
                MagicStoneDetailsCallBean.DataBean dataBean=magicStoneDetailsCallBean.getData();
                if(dataBean!=null){
                    List<MagicStoneDetailsCallBean.DataBean.ListBean> dataBeanList=dataBean.getList();
                    // A missing list is treated as empty, which still installs an adapter with
                    // zero rows and clears the old ones.
                    if(dataBeanList==null){
                        dataBeanList=new ArrayList<>();
                    }
                    // Rows belonging to other users are dropped. For this user's rows with
                    // distinguish values "1", "2" and "1", tab 0 shows 3 rows, tab 1 shows 2 and
                    // tab 2 shows 1.
                    List<MagicStoneDetailsCallBean.DataBean.ListBean> dataBeanList2=new ArrayList<>();
                    //筛选（只保留当前用户、且符合当前tab区分的记录）
                    for(int i=0;i<dataBeanList.size();i++){
                        //用户编号
                        String itemUserId=dataBeanList.get(i).getUserId();
                        //区分
                        String distinguish=dataBeanList.get(i).getDistinguish();

                        if(TextUtils.isEmpty(itemUserId)){itemUserId="";}
                        if(TextUtils.isEmpty(distinguish)){distinguish="";}

                        if(itemUserId.equals(userId)){
                            if(tabCheckItemIndex==0){
                                dataBeanList2.add(dataBeanList.get(i));
                            }else if(tabCheckItemIndex==1&&distinguish.equals("1")){
                                dataBeanList2.add(dataBeanList.get(i));
                            }else if(tabCheckItemIndex==2&&distinguish.equals("2")){
                                dataBeanList2.add(dataBeanList.get(i));
                            }
                        }
                    }
                    //魔石明细列表
                    MagicStoneDetailsAdapter magicStoneDetailsAdapter=new MagicStoneDetailsAdapter(activity,dataBeanList2);
                    // A new adapter replaces the old one on every response instead of updating the
                    // old one.
                    rv_magic_stone_details.setAdapter(magicStoneDetailsAdapter);
                }
            }
            @Override
            public void onFault(String err) {
                // The application context is used for the toast, so it can still be shown if the
                // page has already closed.
                if(TextUtils.isEmpty(err)){err="";}
                LogUtils.print_e("网络请求", "magicStoneDetails.err="+err);

                //吐司
                ToastUtil.showShort(MyApplication.context,err);
            }
        }));
    }
    private void initData(){

    }
}
