/*
 * Lists the user's delivery addresses, reloading them from the server in every onResume so changes
 * from the add/edit page or a delete show up on return. Each load builds a new adapter and wires
 * its item tap and delete tap; a successful delete triggers another load. When the caller passes
 * callerCode equal to ReceiptAddressChoiceCallPageCall.code, tapping a complete item returns its
 * four fields as result extras and closes the page. In any other mode, item taps do nothing.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.base.BaseCompatActivity;
import com.adapter.ReceiptAddressAdapter;
import com.application.MyApplication;
import com.bean.call.ReceiptAddressListCallBean;
import com.box.blindbox.R;
import com.google.gson.Gson;
import com.util.InterfaceUtils;
import com.util.LogUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.HashMap;
import java.util.List;

//收货地址列表
public class ReceiptAddressListActivity extends BaseCompatActivity
{
    private final int layout = R.layout.activity_receipt_address_list;

    public static class PageEnterParamKeyName
    {
        //值代表调用页***CallPageCall
        public static final String callerCode = "callerCode";
    }
    public static class ReceiptAddressChoiceCallPageCall
    {
        /**
         * Used both as the callerCode that enables choice mode and as the resultCode given to
         * setResult. setResult receives 1 here, not Activity.RESULT_OK.
         */
        public static final int code = 1;

        //返回参数：收货人
        public static final String paramConsignee = "consignee";
        //返回参数：电话
        public static final String paramTel = "tel";
        //返回参数：配送地区
        public static final String paramDeliveryArea = "deliveryArea";
        //返回参数：详细地址
        public static final String paramDetailedAddress = "detailedAddress";
    }

    /**
     * Defaults to 0 when absent, which means browse mode with no result returned.
     */
    private int callerCode;


    private Activity activity;
    private RecyclerView rv;
    private Button btn_add;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        initConfig();
        initData();
        initView();
    }


    //配置
    private void initConfig()
    {
        activity = this;

        fullScreen(this);//不留状态栏及其他
        statusbarTextIconColorSet(true);//状态栏字色/icons
        //客制化状态栏占位view高度，以适配大屏手机。状态栏占位view必须命名为v_custom_statusbar，才会起效。
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }
    //数据
    private void initData()
    {
        callerCode = getIntent().getIntExtra(PageEnterParamKeyName.callerCode,0);
    }
    //view
    private void initView()
    {
        //标题处理
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        tv_page_title_title.setText(getString(R.string.receiptAddressList_page_title));
        tv_page_title_title.setGravity(Gravity.CENTER_VERTICAL);


        rv = findViewById(R.id.rv);
        btn_add = findViewById(R.id.btn_add);




        // Vertical list, the LinearLayoutManager default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv.setLayoutManager(layoutManager);



        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // No extras are passed, so ReceiptAddressAddActivity opens in new mode (type 0).
                Intent intent = new Intent(activity,ReceiptAddressAddActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume()
    {
        // onResume also runs after onCreate on the first show, so this is where the first load
        // happens too.
        super.onResume();
        getListData();
    }

    //接口调用
    private void getListData()
    {
        String userId = SpUtil.spGet(activity,SpUtil.KeyName.userId,"");



        // Without a user id, no request is made and any previously shown list stays as it is.
        if(TextUtils.isEmpty(userId))
        {
            ToastUtil.showShort(activity,getString(R.string.receiptAddressList_tip_userId_is_null));
            return;
        }

        HashMap<String,String> param = new HashMap<>();
        param.put("userId",userId);

        LogUtils.print_e("网络请求","receiptAddressList.param=" + new Gson().toJson(param));
        NetApi.receiptAddressList(param,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String res)
            {
                LogUtils.print_e("网络请求","receiptAddressList.ok=" + (TextUtils.isEmpty(res)?"":res));

                // Gson returns null for an empty or null body, so the null checks below skip the
                // update instead of crashing.
                ReceiptAddressListCallBean callBean = new Gson().fromJson(res,ReceiptAddressListCallBean.class);

                if(callBean != null)
                {
                    ReceiptAddressListCallBean.DataBean dataBean = callBean.getData();

                    if(dataBean != null)
                    {
                        // Declared final so the click listener can capture it. Adapter positions
                        // index into this same list.
                        final List<ReceiptAddressListCallBean.DataBean.ListBean> listBeans = dataBean.getList();

                        ReceiptAddressAdapter adapter = new ReceiptAddressAdapter(activity,listBeans);
                        rv.setAdapter(adapter);
                        adapter.setItemClickListener(new ReceiptAddressAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position)
                            {
                                listItemClick(listBeans.get(position));
                            }
                        });
                        adapter.setItemDelClickListener(new ReceiptAddressAdapter.OnItemDelClickListener() {
                            @Override
                            public void onItemDelClick(long id)
                            {
                                // A successful delete calls getListData again, which replaces the
                                // adapter with a freshly loaded one.
                                InterfaceUtils.receiptAddressDel(id + "",new InterfaceUtils.ReceiptAddressDelListener() {
                                    @Override
                                    public void ok()
                                    {
                                        getListData();
                                    }
                                });
                            }
                        });

                    }
                }
            }

            @Override
            public void onFault(String e)
            {
                e = TextUtils.isEmpty(e)?"":e;
                LogUtils.print_e("网络请求","receiptAddressList.err=" + e);
                // Converts a null error to "" before logging and showing it.
                ToastUtil.showShort(MyApplication.context,e);
            }
        }));
    }


    //列表项被点击
    private void listItemClick(ReceiptAddressListCallBean.DataBean.ListBean item)
    {
        // Only choice mode returns a result; in browse mode a tap has no effect.
        if(callerCode == ReceiptAddressChoiceCallPageCall.code)
        {
            String consignee = item.getRecipient();
            String tel = item.getRecipientPhone();
            String deliveryArea = item.getRecipientArea();
            String detailedAddress = item.getAddress();

            // Null fields become "", so the completeness check and the result extras never carry
            // null.
            consignee = TextUtils.isEmpty(consignee) ? "" : consignee;
            tel = TextUtils.isEmpty(tel) ? "" : tel;
            deliveryArea = TextUtils.isEmpty(deliveryArea) ? "" : deliveryArea;
            detailedAddress = TextUtils.isEmpty(detailedAddress) ? "" : detailedAddress;


            // If any field is empty, the page shows a toast and stays open, so the caller never
            // receives a partial address.
            if(TextUtils.isEmpty(consignee)
                    || TextUtils.isEmpty(tel)
                    || TextUtils.isEmpty(deliveryArea)
                    || TextUtils.isEmpty(detailedAddress))
            {
                ToastUtil.showShort(activity,getString(R.string.receiptAddressList_tip_item_info_incomplete));
            }
            else
            {
                Intent intent = new Intent();

                intent.putExtra(ReceiptAddressChoiceCallPageCall.paramConsignee,consignee);
                intent.putExtra(ReceiptAddressChoiceCallPageCall.paramTel,tel);
                intent.putExtra(ReceiptAddressChoiceCallPageCall.paramDeliveryArea,deliveryArea);
                intent.putExtra(ReceiptAddressChoiceCallPageCall.paramDetailedAddress,detailedAddress);

                setResult(ReceiptAddressChoiceCallPageCall.code,intent);

                finish();
            }

        }
    }




}
