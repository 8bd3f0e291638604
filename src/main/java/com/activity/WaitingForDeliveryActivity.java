/*
 * Shows one order's details from values passed in the launching intent, and for orders with status
 * "1" lets the user pick a new receipt address. onCreate runs initConfig, initData and initView in
 * that order: initData copies the intent extras into fields, and initView binds them into the
 * views, picks the status header, and starts the level-2 product request whose callback fills the
 * RecyclerView. Tapping the address row opens ReceiptAddressListActivity for a result.
 * onActivityResult forwards the chosen address to orderReceiptAddressUpdate, which changes the
 * address views only after the server call succeeds.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.view.MarqueeTextView;
import com.view.NoScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class WaitingForDeliveryActivity extends BaseCompatActivity {

    /**
     * Layout passed to setContentView in onCreate; initView looks up every view id in it and uses
     * each view without a null check, so all those ids must exist in this layout.
     */
    private final int layout = R.layout.activity_waiting_for_delivery;

    /**
     * Request code for the address list screen; onActivityResult acts only when the returned
     * requestCode equals it and the result code also matches the caller code.
     */
    private final int jumpReceiptAddressListPageReqCode = 0;

    /**
     * Set to this in initConfig and used as the Context for the layout manager, the adapter, the
     * notice loader and the address-list intent, so initConfig must run before initView.
     */
    private Activity activity;

    private View ll_marqueeTv, ll_receiptAddress,ll_card3_seeDetails,ll_card3_magicBoxPaymentInfo_module;

    private TextView tv_orderStatus,tv_recipient,
            tv_recipientPhone,tv_address,tv_level1_product_name,tv_price,
            tv_order_created,tv_card3_orderNum,tv_card3_orderTime,tv_card3_paymentAmount,
            tv_card3_payType,tv_card3_payTime,tv_card3_merchantOrderNum,tv_card3_orderNum_copy,
            tv_card3_merchantOrderNum_copy,tv_orderStatus_desc;

    private MarqueeTextView marqueeTv_notify;

    private RecyclerView rv_level2_product;

    private ImageView iv_orderStatus;

    //页面接收参数
    private String level1ProductId,level1ProductName,level2ProductId,amount,orderCreated;
    /**
     * Read with a default of -1, so a missing extra shows -1 in the order number lines and is sent
     * as the id "-1" in address updates.
     */
    private long orderId;
    /**
     * These fields keep the values from the intent; a successful address update changes only the
     * views, not these fields.
     */
    private String recipient,recipientPhone,recipientArea,address,orderStatus;

    /**
     * Intent extra keys a launcher must use; orderId is read with getLongExtra, so it must be put
     * as a long, and every other key is read as a String that is null when absent.
     */
    public static class PageEnterParamKeyName{
        public final static String level1ProductId = "level1ProductId";
        public final static String level1ProductName = "level1ProductName";
        public final static String level2ProductId = "level2ProductId";
        public final static String amount = "amount";
        public final static String orderCreated = "orderCreated";
        public final static String orderId = "orderId";
        public final static String recipient = "recipient";
        public final static String recipientPhone = "recipientPhone";
        public final static String recipientArea = "recipientArea";
        public final static String address = "address";
        public final static String orderStatus = "orderStatus";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initConfig and initView because both look up views by id.
        setContentView(layout);

        // Order matters: initConfig sets activity, initData fills the fields, and initView reads
        // both, including orderStatus, on which it calls equals.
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
        // Each extra is read once; a String extra the launcher omits stays null, and the lines
        // that concatenate it, such as order time or address, then show the text "null".
        level1ProductName = getIntent().getStringExtra(PageEnterParamKeyName.level1ProductName);
        amount = getIntent().getStringExtra(PageEnterParamKeyName.amount);
        orderCreated = getIntent().getStringExtra(PageEnterParamKeyName.orderCreated);
        level1ProductId = getIntent().getStringExtra(PageEnterParamKeyName.level1ProductId);
        level2ProductId = getIntent().getStringExtra(PageEnterParamKeyName.level2ProductId);
        orderId = getIntent().getLongExtra(PageEnterParamKeyName.orderId,-1);
        recipient = getIntent().getStringExtra(PageEnterParamKeyName.recipient);
        recipientPhone = getIntent().getStringExtra(PageEnterParamKeyName.recipientPhone);
        recipientArea = getIntent().getStringExtra(PageEnterParamKeyName.recipientArea);
        address = getIntent().getStringExtra(PageEnterParamKeyName.address);
        orderStatus = getIntent().getStringExtra(PageEnterParamKeyName.orderStatus);
    }

    /**
     * 初始化控件
     */
    @SuppressLint("SetTextI18n")
    private void initView(){
        //标题
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);

        ll_marqueeTv = findViewById(R.id.ll_marqueeTv);
        marqueeTv_notify = findViewById(R.id.marqueeTv_notify);

        tv_orderStatus = findViewById(R.id.tv_orderStatus);
        tv_orderStatus_desc = findViewById(R.id.tv_orderStatus_desc);
        iv_orderStatus = findViewById(R.id.iv_orderStatus);

        ll_receiptAddress = findViewById(R.id.ll_receiptAddress);
        tv_recipient = findViewById(R.id.tv_recipient);
        tv_recipientPhone = findViewById(R.id.tv_recipientPhone);
        tv_address = findViewById(R.id.tv_address);

        tv_level1_product_name = findViewById(R.id.tv_level1_product_name);
        tv_price = findViewById(R.id.tv_price);
        tv_order_created = findViewById(R.id.tv_order_created);

        rv_level2_product = findViewById(R.id.rv_level2_product);

        tv_card3_orderNum = findViewById(R.id.tv_card3_orderNum);
        tv_card3_orderTime = findViewById(R.id.tv_card3_orderTime);
        tv_card3_paymentAmount = findViewById(R.id.tv_card3_paymentAmount);
        tv_card3_payType = findViewById(R.id.tv_card3_payType);
        tv_card3_payTime = findViewById(R.id.tv_card3_payTime);
        tv_card3_merchantOrderNum = findViewById(R.id.tv_card3_merchantOrderNum);
        tv_card3_orderNum_copy = findViewById(R.id.tv_card3_orderNum_copy);
        tv_card3_merchantOrderNum_copy = findViewById(R.id.tv_card3_merchantOrderNum_copy);

        ll_card3_magicBoxPaymentInfo_module = findViewById(R.id.ll_card3_magicBoxPaymentInfo_module);
        ll_card3_seeDetails = findViewById(R.id.ll_card3_seeDetails);

        //订单编号复制
        tv_card3_orderNum_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every occurrence of the recycled_card2_orderNumPre string from the shown
                // order number line, so the copied value is the label text minus that prefix.
                String s = tv_card3_orderNum.getText().toString().replace(
                        getString(R.string.recycled_card2_orderNumPre),"");
                BehaviorUtils.textCopy(s,BehaviorUtils.TextCopyToastType.Text);
            }
        });

        //商户订单号复制
        tv_card3_merchantOrderNum_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handling as the order number copy, but strips
                // recycled_card2_merchantOrderNumPre from the merchant order number line.
                String s = tv_card3_merchantOrderNum.getText().toString().replace(
                        getString(R.string.recycled_card2_merchantOrderNumPre),"");
                BehaviorUtils.textCopy(s,BehaviorUtils.TextCopyToastType.Text);
            }
        });

        //查看明细
        ll_card3_seeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-way switch: the details row hides itself and the payment info block appears;
                // nothing in this class hides the block again.
                ll_card3_seeDetails.setVisibility(View.GONE);
                ll_card3_magicBoxPaymentInfo_module.setVisibility(View.VISIBLE);
            }
        });

        //处理订单状态界面
        if (orderStatus.equals("1")){//等待发货
            // Status "1" is the only branch that makes the address row clickable; a value outside
            // "1", "3", "5" and "6" leaves the status text, icon and description as the layout
            // defines them.
            tv_orderStatus.setText(getString(R.string.waitingForDelivery_orderStatus));
            iv_orderStatus.setImageResource(R.mipmap.waitingfordelivery_order_status_icon);
            tv_orderStatus_desc.setText(
                    getString(R.string.waitingForDelivery_orderStatus_descLeft)+
                    getString(R.string.waitingForDelivery_orderStatus_descRight));
            // Attached once here; orderStatus is never updated later, so the row stays clickable
            // for the life of this page.
            ll_receiptAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceReceiptAddress();
                }
            });
        }else if (orderStatus.equals("3")){//已完成
            tv_orderStatus.setText(getString(R.string.main_tab2_myCabinet_item_orderStatus_completed));
            iv_orderStatus.setImageResource(R.mipmap.waitingforpickup_order_status_icon);
            tv_orderStatus_desc.setText(getString(R.string.completed_orderStatus_desc));
        }else if (orderStatus.equals("5")){//审核退款中
            tv_orderStatus.setText(getString(R.string.main_tab2_myCabinet_item_orderStatus_refundUnderReview));
            iv_orderStatus.setImageResource(R.mipmap.refundunderreview_order_status_icon);
            tv_orderStatus_desc.setText(getString(R.string.refundUnderReview_orderStatus_desc));
        }else if (orderStatus.equals("6")){//已退款
            tv_orderStatus.setText(getString(R.string.main_tab2_myCabinet_item_orderStatus_refunded));
            iv_orderStatus.setImageResource(R.mipmap.refunded_order_status_icon);
            tv_orderStatus_desc.setText(getString(R.string.refunded_orderStatus_desc));
        }

        tv_level1_product_name.setText(level1ProductName);
        tv_price.setText(amount);
        tv_order_created.setText(orderCreated);
        // The order number and merchant order number lines both end with orderId, so with an id of
        // 1024 each shows its label followed by 1024.
        tv_card3_orderNum.setText(getString(R.string.recycled_card2_orderNum) +
                orderId);
        tv_card3_orderTime.setText(getString(R.string.recycled_card2_orderTime)
                + orderCreated);
        // The amount is placed between a label and a suffix string exactly as received, with no
        // number formatting.
        tv_card3_paymentAmount.setText(
                getString(R.string.recycled_card2_magicBoxPaymentAmount)+amount+
                        getString(R.string.recycled_card2_magicBoxPaymentAmountSuffix));
        tv_card3_payType.setText("" +
                getString(R.string.recycled_card2_payType));
        // Pay time reuses orderCreated, so the order time and pay time lines always show the same
        // value.
        tv_card3_payTime.setText(
                getString(R.string.recycled_card2_payTime) + orderCreated);
        tv_card3_merchantOrderNum.setText(getString(R.string.recycled_card2_merchantOrderNum) + orderId);

        tv_recipient.setText(recipient);
        tv_recipientPhone.setText(recipientPhone);
        // Area and detail are joined with no separator: area "X District" with address "No. 5"
        // shows "X DistrictNo. 5".
        tv_address.setText(recipientArea+address);

        // A recipient that is empty or the literal text "null" clears only the recipient and
        // address views; the phone view keeps the value set above.
        if (TextUtils.isEmpty(recipient) || recipient.equals("null")){
            tv_recipient.setText("");
            tv_address.setText("");
        }

        //适配器
        NoScrollLinearLayoutManager rv_level2_product_layoutManager = new NoScrollLinearLayoutManager(activity);
        // Scrolling is switched off on the layout manager, so the product rows do not scroll
        // inside the RecyclerView itself.
        rv_level2_product_layoutManager.setScrollEnabled(false);
        rv_level2_product.setLayoutManager(rv_level2_product_layoutManager);

        // Runs after the layout manager is set, because the success callback attaches the adapter
        // to this RecyclerView.
        getLevel2ProductList();

        // Hands the marquee row and its text view to BehaviorUtils.getNotify, with the activity as
        // its context.
        BehaviorUtils.getNotify(ll_marqueeTv,marqueeTv_notify,activity);
    }

    /**
     * 获取二级产品列表
     */
    private void getLevel2ProductList(){
        HashMap<String, String> params = new HashMap<>();
        // The level-1 product id is the only request parameter, sent under the key blindId.
        params.put("blindId",level1ProductId);

        LogUtils.print_e("网络请求","getLevel2ProductList.param="+new Gson().toJson(params));

        // The RecyclerView has no adapter until onSuccess reaches a non-null data object.
        NetApi.getLevel2ProductList(params,new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // A null or empty body becomes an empty string before it is logged and
                        // parsed.
                        if (TextUtils.isEmpty(result)){
                            result = "";
                        }
                        LogUtils.print_e("网络请求","getLevel2ProductList.ok="+result);

                        GetLevel2ProductListCallBean getLevel2ProductListCallBean = new Gson().fromJson(result,GetLevel2ProductListCallBean.class);
                        GetLevel2ProductListCallBean.DataBean data = getLevel2ProductListCallBean.getData();

                        // When data is null, no adapter is set, so the product list stays empty
                        // and no message is shown.
                        if (data != null){
                            ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> list = data.getList();
                            // A missing list is treated as empty, so no requested id finds a match
                            // and an empty adapter is attached.
                            if (list == null){
                                list = new ArrayList<>();
                            }

                            ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> resultList =
                                    new ArrayList<>();

                            // level2ProductId is a comma-separated id list; String.split drops
                            // trailing empty tokens, so "3,4," yields the two ids 3 and 4.
                            String[] productIdTemp = level2ProductId.split(",");

                            // Output order follows the id string, not the server list: ids
                            // "12,7,12" against a list with ids 7 and 12 give item 12, item 7,
                            // item 12, keeping duplicates and skipping ids with no match.
                            for (int i = 0; i < productIdTemp.length; i++) {
                                for (int j = 0; j < list.size(); j++) {
                                    // Ids are compared as text, so "07" does not match an item
                                    // whose id prints as 7, and a space after a comma also
                                    // prevents a match.
                                    if (productIdTemp[i].equals(""+list.get(j).getId())){
                                        resultList.add(list.get(j));
                                        // Only the first list item with a given id is taken for
                                        // each requested id.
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
                        // A null or empty error becomes an empty string, which is then both logged
                        // and shown as a short toast.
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
     * 选择收货地址
     */
    private void choiceReceiptAddress(){
        Intent jumpReceiptAddressListPageIntent = new Intent(activity,
                ReceiptAddressListActivity.class);
        // Passes ReceiptAddressChoiceCallPageCall.code under the callerCode key; onActivityResult
        // expects the same code back as the result code.
        jumpReceiptAddressListPageIntent.putExtra(ReceiptAddressListActivity.PageEnterParamKeyName.callerCode,ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.code);
        startActivityForResult(jumpReceiptAddressListPageIntent, jumpReceiptAddressListPageReqCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code must equal ReceiptAddressChoiceCallPageCall.code rather than RESULT_OK;
        // any other result code, or any other request code, does nothing.
        if (requestCode ==jumpReceiptAddressListPageReqCode &&
                resultCode==ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.code){
            // The four extras are read with the keys the address list defines for this caller and
            // passed on unchanged.
            String name = data.getStringExtra(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.paramConsignee);
            String phone = data.getStringExtra(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.paramTel);
            String deliveryArea = data.getStringExtra(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.paramDeliveryArea);
            String detailedAddress = data.getStringExtra(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.paramDetailedAddress);

            //更新订单收货地址：保存成功后才显示新地址，失败时提示并保留原地址
            orderReceiptAddressUpdate(name,phone,deliveryArea,detailedAddress);
        }
    }

    /**
     * 订单收货地址修改
     */
    private void orderReceiptAddressUpdate(String name,String phone,String area,String address){
        HashMap<String, String> params = new HashMap<>();
        // The order id is sent as its decimal text, so the default -1 goes out as "-1".
        params.put("id",""+orderId);
        params.put("recipient",name);
        params.put("recipientPhone",phone);
        params.put("recipientArea",area);
        params.put("address",address);

        LogUtils.print_e("网络请求","orderReceiptAddressUpdate.param="+new Gson().toJson(params));

        NetApi.orderReceiptAddressUpdate(params, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)){
                            result = "";
                        }
                        LogUtils.print_e("网络请求","orderReceiptAddressUpdate.ok="+result);
                        // Views are refreshed only here; the activity's recipient and address
                        // fields keep their intent values.
                        tv_recipient.setText(name);
                        tv_recipientPhone.setText(phone);
                        // address here is the method parameter, which hides the field of the same
                        // name, so the view shows the newly chosen area and detail.
                        tv_address.setText(area+address);
                    }

                    @Override
                    public void onFault(String err) {
                        if (TextUtils.isEmpty(err)){
                            err = "";
                        }
                        LogUtils.print_e("网络请求","orderReceiptAddressUpdate.err="+err);
                        ToastUtil.showShort(MyApplication.context,err);
                    }
                }
        ));
    }
}
