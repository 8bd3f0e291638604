/*
 * Shows the checkout page for a blind-box item: it reads the item, price, activity type and coupon
 * from the launching Intent, binds them with the stored phone number, and loads a horizontal list
 * of second-level products for the box. Until the freight config call returns, the pay button only
 * shows a notice; after that it calls surePay with freight "0". surePay checks the chosen payment
 * option and the address fields, posts createOrder and hands the returned body to the Alipay
 * helper. On payment success it opens GiveItATryActivity, closes this page and marks the coupon
 * used. The delivery area comes either from a three-level picker built from the bundled
 * province.json asset or from an address chosen on the address list page.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.activity.base.BaseCompatActivity;
import com.adapter.OrderDetailsLevel2ProductAdapter;
import com.application.MyApplication;
import com.bean.call.CreateOrder2CallBean;
import com.bean.call.GetLevel2ProductListCallBean;
import com.bigkoo.pickerview.OptionsPickerView;
import com.box.blindbox.R;
import com.google.gson.Gson;
import com.util.InterfaceUtils;
import com.util.LogUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.alipay_pay.AlipayPayUtils;
import com.util.picker_view.city.GetJsonDataUtil;
import com.util.picker_view.city.JsonBean;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/*
 *
 * 描述：订单详情页面
 *
 * */
public class OrderDetailsActivity extends BaseCompatActivity {
    /**
     * Set to this in initConfig; the anonymous listeners and callbacks use it as their Context.
     */
    private Activity activity;

    private long id;//商品id
    private String title;//商品标题
    private String price;//盲盒价格
    private String logo;//商品图片
    private String peopleNumber;//开箱人数
    /**
     * 0 shows and charges the price as given. Any other value, including the -1 default, is
     * multiplied by 5 in priceUiCreate. surePay sends rule "1" for 0, "2" for 1 and "" otherwise.
     */
    private int type;//商品活动类型
    private String couponPrice;//优惠券价格
    /**
     * Long.MIN_VALUE when no coupon was passed; surePay and couponStatusUpdateToUsed both test for
     * that value.
     */
    private long couponId;//优惠券Id

    private TextView tv_card1_tel;//卡片1的-手机号
    private TextView tv_card2_magicBoxTitle;//卡片2的-盲盒标题
    private TextView tv_card2_openBox;//卡片2的-开箱
    private TextView tv_card2_magicBoxPrice;//卡片2的-盲盒价格
    private RecyclerView rv_level2_product;//卡片2的-二级商品列表
    private View ll_alipay;//卡片3的-支付方式-支付宝
    private ImageView iv_alipay_check;//卡片3的-支付方式-支付宝-选中标识
    private View ll_wechat;//卡片3的-支付方式-微信
    private ImageView iv_wechat_check;//卡片3的-支付方式-微信-选中标识
    private View ll_card3_form;//卡片3的-表单布局-包含收货人、配送至、详细地址
    private EditText et_card3_consignee;//卡片3的-表单-收货人
    private TextView tv_card3_tel;//卡片3的-表单-手机号
    private TextView tv_card3_deliveryArea;//卡片3的-表单-配送至
    private EditText et_card3_detailedAddress;//卡片3的-表单-详细地址
    private TextView tv_card3_desc2;//卡片3的-说明2
    private TextView tv_bottom_leftDesc;//底部-左侧说明
    private TextView tv_bottom_exclusivePrice_price;//底部-专属价-价格
    private TextView tv_bottom_surePay;//底部-确认支付

    /**
     * Held in a field so onCreate can pass it to setContentView before any findViewById call.
     */
    private final int layout = R.layout.activity_order_details;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        // Order matters: initConfig needs the content view set above, and initView reads the
        // fields that initData fills, such as title, price and couponPrice.
        initConfig();
        initData();
        initView();
    }

    //初始配置
    private void initConfig() {
        activity = this;
        fullScreen(activity);
        statusbarTextIconColorSet(true);
        // Sizes the custom status bar placeholder view, which exists only after setContentView.
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    //初始化数据
    private void initData() {
        // Defaults to -1 when the extra is missing; the value is sent as blindId when loading
        // products and as productId when ordering.
        id = getIntent().getLongExtra(PageEnterParamKeyName.id, -1);
        title = getIntent().getStringExtra(PageEnterParamKeyName.title);
        price = getIntent().getStringExtra(PageEnterParamKeyName.price);
        logo = getIntent().getStringExtra(PageEnterParamKeyName.logo);
        peopleNumber = getIntent().getStringExtra(PageEnterParamKeyName.peopleNumber);
        type = getIntent().getIntExtra(PageEnterParamKeyName.type, -1);
        couponPrice = getIntent().getStringExtra(PageEnterParamKeyName.couponPrice);
        // The default "0" keeps Double.valueOf(couponPrice) in priceUiCreate parseable, so having
        // no coupon subtracts 0.
        if (TextUtils.isEmpty(couponPrice)) {//没有优惠券
            couponPrice = "0";
        }
        // Long.MIN_VALUE is the no-coupon sentinel; isUseCoupon in surePay is true for any other
        // value.
        couponId = getIntent().getLongExtra(PageEnterParamKeyName.couponId, Long.MIN_VALUE);
    }

    //初始化视图
    private void initView() {
        //页面标题相关
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);

        //正文相关
        tv_card1_tel = findViewById(R.id.tv_card1_tel);
        tv_card3_tel = findViewById(R.id.tv_card3_tel);
        tv_card2_magicBoxTitle = findViewById(R.id.tv_card2_magicBoxTitle);
        tv_card2_openBox = findViewById(R.id.tv_card2_openBox);
        tv_card2_magicBoxPrice = findViewById(R.id.tv_card2_magicBoxPrice);
        rv_level2_product = findViewById(R.id.rv_level2_product);
        ll_alipay  = findViewById(R.id.ll_alipay);
        iv_alipay_check = findViewById(R.id.iv_alipay_check);
        ll_wechat  = findViewById(R.id.ll_wechat);
        iv_wechat_check = findViewById(R.id.iv_wechat_check);
        ll_card3_form = findViewById(R.id.ll_card3_form);
        et_card3_consignee = findViewById(R.id.et_card3_consignee);
        tv_card3_deliveryArea = findViewById(R.id.tv_card3_deliveryArea);
        et_card3_detailedAddress = findViewById(R.id.et_card3_detailedAddress);
        tv_card3_desc2 = findViewById(R.id.tv_card3_desc2);
        tv_bottom_exclusivePrice_price = findViewById(R.id.tv_bottom_exclusivePrice_price);
        tv_bottom_leftDesc = findViewById(R.id.tv_bottom_leftDesc);
        tv_bottom_surePay = findViewById(R.id.tv_bottom_surePay);

        //基础设置开始
        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 selects Alipay and index 1 below selects WeChat; the chosen index only
                // gates surePay, which rejects -1.
                payTypeItemCheck(0);
            }
        });
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypeItemCheck(1);
            }
        });
        // Tapping the form opens the address list. callerCode tells that page to return a choice,
        // which onActivityResult copies back into the form.
        ll_card3_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ReceiptAddressListActivity.class);
                intent.putExtra(ReceiptAddressListActivity.PageEnterParamKeyName.callerCode, ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.code);
                startActivityForResult(intent, jumpReceiptAddressListPageReqCode);
            }
        });
        // The area text can also be chosen directly from the province, city and area picker.
        tv_card3_deliveryArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityShowPickerView();
            }
        });
        // Placeholder handler: until the freight config callback replaces it, tapping pay only
        // shows the freight-loading notice, so no order can be placed before then.
        tv_bottom_surePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(activity, getString(R.string.order_details_tip_freight_getting));
            }
        });
        //基础设置结束

        //正文相关数据绑定
        String tel = SpUtil.spGet(activity, SpUtil.KeyName.tel, "");
        // Phone number saved in SharedPreferences, or "" if none. Card 3's copy may later be
        // replaced by a chosen address, and that copy is the number sent with the order.
        tv_card1_tel.setText(tel);//卡片1的手机号
        tv_card3_tel.setText(tel);//卡片3的手机号
        // Null or empty extras become "" so the texts below never show "null"; e.g. peopleNumber
        // "12" shows "12" followed by the openBox string.
        if (TextUtils.isEmpty(title)) {//盲盒标题
            title = "";
        }
        if (TextUtils.isEmpty(peopleNumber)) {
            peopleNumber = "";
        }
        tv_card2_magicBoxTitle.setText(title);
        tv_card2_openBox.setText(peopleNumber + getString(R.string.order_details_card2_openBox));
        // Draws the prices with zero freight right away; the config callback redraws them.
        priceUiCreate("0");
        // -1 shows both options unchecked, so the user must pick one before surePay proceeds.
        payTypeItemCheck(-1);
        String consignee = "";//收货人
        String deliveryArea = "";//配送至
        String detailedAddress = "";//详细地址
        et_card3_consignee.setText(consignee);
        tv_card3_deliveryArea.setText(deliveryArea);
        et_card3_detailedAddress.setText(detailedAddress);

        // Runs asynchronously; the product list fills in when the request returns.
        getLevel2ProductList();//获取二级商品列表

        //获取运费配置
        InterfaceUtils.getSystemConfig(new InterfaceUtils.GetSystemConfigListener() {
            @Override
            public void okResult(String freight) {
                // The freight placeholder text from the resource is passed to replaceAll, which
                // treats it as a regular expression, and each match becomes "0".
                tv_card3_desc2.setText(tv_card3_desc2.getText().toString().
                        replaceAll(getString(R.string.order_details_card3_desc2_freight), "0"));
                tv_bottom_leftDesc.setText(getString(R.string.order_details_bottom_leftDesc_priceLeft) +
                        "0" + getString(R.string.order_details_bottom_leftDesc_priceRight));
                // The left description is filled but then hidden, so it does not show.
                tv_bottom_leftDesc.setVisibility(View.GONE);
                priceUiCreate("0");
                // Replaces the placeholder listener; from now on, tapping pay runs surePay with
                // freight "0".
                tv_bottom_surePay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        surePay("0");
                    }
                });
            }
        }, InterfaceUtils.GetSystemConfigKey.freight);
        //初始化加载地址数据
        cityInitJsonData();
    }

    //支付方式项选中处理
    private int payTypeCheckItemIndex = -1;//选中项序号，-1=未选、0=支付宝、1=微信
    /**
     * Stores the chosen index for surePay and sets each check icon: the one matching the index
     * shows checked and the other unchecked, while -1 unchecks both.
     */
    private void payTypeItemCheck(int checkItemIndex) {
        payTypeCheckItemIndex = checkItemIndex;
        iv_alipay_check.setImageResource(checkItemIndex == 0 ?
                R.mipmap.order_details_paytype_check : R.mipmap.order_details_paytype_checkno);
        iv_wechat_check.setImageResource(checkItemIndex == 1 ?
                R.mipmap.order_details_paytype_check : R.mipmap.order_details_paytype_checkno);
    }

    //获取二级商品列表
    private void getLevel2ProductList() {
        Map <String, String> param = new HashMap<>();
        // The box id from the Intent, or -1 if it was missing, sent as text.
        param.put("blindId", id + "");
        LogUtils.print_e("网络请求", "getLevel2ProductList.param=" +
                new Gson().toJson(param));
        NetApi.getLevel2ProductList(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body is turned into "" before logging and parsing.
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                LogUtils.print_e("网络请求", "getLevel2ProductList.ok=" + result);
                GetLevel2ProductListCallBean getLevel2ProductListCallBean = new Gson().fromJson(result, GetLevel2ProductListCallBean.class);
                GetLevel2ProductListCallBean.DataBean data = getLevel2ProductListCallBean.getData();
                // When data is null, no adapter is set and the list stays blank. A null inner list
                // becomes an empty one, so the adapter always gets a list.
                if (data != null) {
                    ArrayList <GetLevel2ProductListCallBean.DataBean.ListBean> list = data.getList();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // One span with horizontal orientation gives a single row that scrolls
                    // sideways.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,
                            StaggeredGridLayoutManager.HORIZONTAL);
                    rv_level2_product.setLayoutManager(staggeredGridLayoutManager);
                    OrderDetailsLevel2ProductAdapter adapter = new OrderDetailsLevel2ProductAdapter(activity, list);
                    rv_level2_product.setAdapter(adapter);
                }
            }

            @Override
            public void onFault(String err) {
                if (TextUtils.isEmpty(err)) {
                    err = "";
                }
                LogUtils.print_e("网络请求", "getLevel2ProductList.err=" + err);
                // The toast here uses the application context rather than the activity.
                ToastUtil.showShort(MyApplication.context, err);
            }
        }));
    }

    //价格ui生成处理
    private void priceUiCreate(String freight) {

        // Example: price "10", couponPrice "3", freight "0". Type 0 shows 10.0 on the card and 7.0
        // at the bottom; type 1 shows 50.0 and 47.0 (10 × 5 − 3 + 0). The results are doubles, so
        // whole numbers end with ".0".
        try {
            //卡片2的-盲盒价格
            tv_card2_magicBoxPrice.setText(((type == 0) ? (Double.valueOf(price)) : (Double.valueOf(price) * 5)) + "");
            //底部-专属价-价格
            tv_bottom_exclusivePrice_price.setText(((type == 0) ? (Double.valueOf(price) - Double.valueOf(couponPrice)
                    + Double.valueOf(freight)) : (Double.valueOf(price) * 5 - Double.valueOf(couponPrice)
                    + Double.valueOf(freight)) )+ "");
        } catch (Exception e) {
            // A null or non-numeric price, coupon or freight makes Double.valueOf throw, and both
            // prices are cleared. surePay then sends an empty amount, since it reads the bottom
            // text.
            tv_card2_magicBoxPrice.setText("");
            tv_bottom_exclusivePrice_price.setText("");
        }
    }

    //配送至
    private void cityShowPickerView() {// 弹出选择器

        // A new picker is built on each tap; the three indices it reports select from the parallel
        // lists filled by cityInitJsonData.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(activity, new OptionsPickerView
                .OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = cityOptions1Items.get(options1).getPickerViewText()
                        + "," + cityOptions2Items.get(options1).get(options2)
                        + "," + cityOptions3Items.get(options1).get(options2).get(options3);
                // Shown as "province,city,area" joined by commas, and surePay sends this text as
                // recipientArea. The area part is "" when a city has no areas, which leaves a
                // trailing comma.
                tv_card3_deliveryArea.setText(tx);
            }
        })
                .setTitleText(getString(R.string.picker_view_choose_title_hint))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The three lists must line up by index, as cityInitJsonData builds them.
        pvOptions.setPicker(cityOptions1Items, cityOptions2Items, cityOptions3Items);//三级选择器
        pvOptions.show();
    }
    /**
     * Parallel lists: entry i in each belongs to province i, and cityOptions3Items.get(i).get(c)
     * holds the areas of city c of that province.
     */
    private ArrayList<JsonBean> cityOptions1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityOptions2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> cityOptions3Items = new ArrayList<>();
    /**
     * Fills the picker lists from the asset by appending to the second and third lists; initView
     * calls it once, at its end, after the network calls have started.
     */
    private void cityInitJsonData() {//解析数据

        // Reads province.json from the app's assets as one string.
        String JsonData = new GetJsonDataUtil().getJson(activity, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = cityParseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        cityOptions1Items = jsonBean;

        // Each province adds exactly one city list and one list of area lists, keeping the three
        // lists aligned by index.
        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市

                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止三个选项长度不匹配
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    // A lone "" keeps each city's area list non-empty, so the third picker column
                    // always has an entry.
                    city_AreaList.add("");
                }else {

                    for (int d=0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        city_AreaList.add(AreaName);//添加该地区数据
                    }
                }
                province_AreaList.add(city_AreaList);//添加该城市所有地区数据
            }

            /**
             * 添加城市数据
             */
            cityOptions2Items.add(cityList);

            /**
             * 添加地区数据
             */
            cityOptions3Items.add(province_AreaList);
        }
    }
    /**
     * Parses a JSON array, mapping each object to a JsonBean with Gson. On any exception it logs
     * and returns what was parsed so far, possibly an empty list, which leaves the picker empty.
     */
    private ArrayList<JsonBean> cityParseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    //确认支付
    private void surePay(String freight) {
        // Checks run in order: payment option first, then the three address fields. Each failure
        // shows a toast and sends nothing.
        if (payTypeCheckItemIndex == -1) {
            ToastUtil.showShort(activity, getString(R.string.order_details_tip_payType_null));
            return;
        }
        String consignee = et_card3_consignee.getText().toString();
        String deliveryArea = tv_card3_deliveryArea.getText().toString();
        String detailedAddress = et_card3_detailedAddress.getText().toString();
        // Only empty text is rejected; whitespace-only input passes.
        if (TextUtils.isEmpty(consignee) || TextUtils.isEmpty(deliveryArea) || TextUtils.isEmpty(detailedAddress)) {
            ToastUtil.showShort(activity, getString(R.string.order_details_tip_fillInInfo_notComplete));
            return;
        }
        // Read from card 3, so a phone number from a chosen address wins over the stored one.
        String tel = tv_card3_tel.getText().toString();
        // The total comes from the displayed bottom price, e.g. "47.0", not from a new
        // calculation.
        String amount = tv_bottom_exclusivePrice_price.getText().toString();
        // Maps type 0 to "1" and type 1 to "2"; other types send "".
        String rule = (type == 0) ? "1" : ((type == 1) ? "2" : "");
        boolean isUseCoupon = couponId != Long.MIN_VALUE;
        // Any freight other than the exact string "0" counts as having freight; the only caller
        // passes "0", so this is false.
        boolean isHaveFreight = !freight.equals("0");
        // logo and price fall back to "" so the map never holds null for them; title was already
        // set to "" in initView if it was empty.
        if (TextUtils.isEmpty(logo)) {
            logo = "";
        }
        if (TextUtils.isEmpty(price)) {
            price = "";
        }
        Map <String, String> param = new HashMap<>();
        param.put("recipient", consignee);
        param.put("recipientPhone", tel);
        param.put("recipientArea", deliveryArea);
        param.put("address", detailedAddress);
        param.put("remark", "订单备注无");
        param.put("payChannel", "1");
        param.put("amount", amount);
        param.put("productId", id + "");
        param.put("productName", title);
        param.put("productLogo", logo);
        param.put("rule", rule);
        param.put("price", price);
        param.put("isUseCoupon", isUseCoupon + "");
        param.put("isHaveFreight", isHaveFreight + "");
        LogUtils.print_e("网络请求", "createOrder.param=" +
                new Gson().toJson(param));

        // On success the response is parsed for a payment body and a saved order; on failure the
        // server message is shown as a toast.
        NetApi.createOrder(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                LogUtils.print_e("网络请求", "createOrder.ok=" + result);
                CreateOrder2CallBean createOrder2CallBean = new Gson().fromJson(result, CreateOrder2CallBean.class);
                CreateOrder2CallBean.DataBean dataBean = createOrder2CallBean.getData();
                // With no data, nothing happens and the page stays open.
                if (dataBean != null) {
                    String body = dataBean.getBody();
                    // The body from createOrder is handed to the Alipay helper; only its ok
                    // callback is handled here.
                    AlipayPayUtils.getInstance().pay(body, activity,
                            new AlipayPayUtils.AlipayPayUtilsListener() {
                        @Override
                        public void ok() {
                            CreateOrder2CallBean.DataBean.SaveBean save = dataBean.getSave();
                            // With no saved order, the page stays open and the coupon is left
                            // untouched.
                            if (save != null) {
                                long orderId = save.getId();//获取订单Id
                                Intent intent = new Intent(activity, GiveItATryActivity.class);
                                intent.putExtra(GiveItATryActivity.PageEnterParamKeyName.id, id);
                                intent.putExtra(GiveItATryActivity.PageEnterParamKeyName.orderId, orderId);
                                intent.putExtra(GiveItATryActivity.PageEnterParamKeyName.orderType, type);
                                startActivity(intent);
                                // Closes checkout after opening the next page, then updates the
                                // coupon; that request's results are only logged, or shown as a
                                // toast through the application context.
                                finish();
                                //修改优惠卷状态为已使用
                                couponStatusUpdateToUsed();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFault(String err) {
                if (TextUtils.isEmpty(err)) {
                    err = "";
                }
                LogUtils.print_e("网络请求", "createOrder.err=" + err);
                ToastUtil.showShort(MyApplication.context, err);
            }
        }));
    }

    //修改优惠卷状态为已使用
    private void couponStatusUpdateToUsed() {
        // Returns without a request when no coupon was passed.
        if (couponId == Long.MIN_VALUE) {
            return;
        }
        Map <String, String> param = new HashMap<>();
        param.put("id", couponId + "");
        // mallStatus "1" is sent with the coupon id to mark the coupon used.
        param.put("mallStatus", "1");
        LogUtils.print_e("网络请求", "couponUpdate.param=" +
                new Gson().toJson(param));
        NetApi.couponUpdate(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                LogUtils.print_e("网络请求", "couponUpdate.ok=" + result);
            }

            @Override
            public void onFault(String err) {
                if (TextUtils.isEmpty(err)) {
                    err = "";
                }
                LogUtils.print_e("网络请求", "couponUpdate.err=" + err);
                ToastUtil.showShort(MyApplication.context, err);
            }
        }));
    }

    /**
     * Request code used to launch the address list and matched again in onActivityResult.
     */
    private final int jumpReceiptAddressListPageReqCode = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //收货地址列表页返回选中的地址
        if (requestCode == jumpReceiptAddressListPageReqCode
                && resultCode == ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.code) {
            // All four form fields, phone number included, are overwritten with the returned
            // values.
            String consignee = data.getStringExtra(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.paramConsignee);
            String tel = data.getStringExtra(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.paramTel);
            String deliveryArea = data.getStringExtra(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.paramDeliveryArea);
            String detailedAddress = data.getStringExtra(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.paramDetailedAddress);
            et_card3_consignee.setText(consignee);
            tv_card3_tel.setText(tel);
            tv_card3_deliveryArea.setText(deliveryArea);
            et_card3_detailedAddress.setText(detailedAddress);
        }
    }

    /**
     * Keys for the launching Intent: id and couponId are read as long, type as int, and the rest
     * as strings.
     */
    public static class PageEnterParamKeyName {//页面进入参数键名
        public static final String id = "id";
        public static final String title = "title";
        public static final String price = "price";
        public static final String logo = "logo";
        public static final String peopleNumber = "peopleNumber";
        public static final String type = "type";
        public static final String couponPrice = "couponPrice";
        public static final String couponId = "couponId";
    }
}
