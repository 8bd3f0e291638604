/*
 * Shows the order page for exchanging magic stones for a product and submits the exchange request.
 * The product fields arrive as Intent extras in initData and are drawn into the order card in
 * initView. initView also wires the payment-choice rows, the address-book jump and the three-level
 * region picker. It then fetches the freight config value, and only once that value arrives does
 * the pay button run surePay. surePay checks that a payment type and all address fields are set,
 * posts the request, and closes the page on success. An address chosen in the address list returns
 * through onActivityResult and overwrites the form fields.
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

import com.activity.base.BaseCompatActivity;
import com.application.MyApplication;
import com.bigkoo.pickerview.OptionsPickerView;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.util.InterfaceUtils;
import com.util.LogUtils;
import com.util.PictureUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.picker_view.city.GetJsonDataUtil;
import com.util.picker_view.city.JsonBean;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 魔力石订单详情界面
 */
public class MagicStoneOrderDetailsActivity extends BaseCompatActivity {

    /**
     * Layout inflated once in onCreate; every findViewById in initView depends on it.
     */
    private final int layout = R.layout.activity_magic_stone_order_details;

    /**
     * Keys a caller must use when putting the extras that initData reads back.
     */
    public static class PageEnterParamKeyName {
        public static final String id = "id";
        public static final String title = "title";
        public static final String price = "price";
        public static final String logo = "logo";
        public static final String num = "num";
    }

    private Activity activity;
    /**
     * Stays -1 when the caller omits the id extra, and is then sent as "-1" in mallId.
     */
    private long id;
    private String title;
    private String price;
    private String logo;
    private String num;

    private TextView tv_card1_tel;

    private TextView tv_card3_tel;

    private TextView tv_card2_magicStoneProductTitle;//订单信息->魔力石产品标题
    private ImageView iv_card2_magicStoneProductLogo;//订单信息->魔力石产品logo
    private TextView tv_card2_referencePrice;//订单信息->参考价格
    private TextView tv_card2_magicStoneNum;//订单信息->消耗魔力石数量:
    private RecyclerView rv_level2_product;//订单信息->二级商品(盲盒商品)

    private View ll_alipay;
    private ImageView iv_alipay_check;

    private View ll_wechat;
    private ImageView iv_wechat_check;

    /**
     * Tapping this form area opens the address list for a result instead of editing in place.
     */
    private View ll_card3_form;

    private EditText et_card3_consignee;
    private EditText et_card3_detailedAddress;
    private TextView tv_card3_desc2;
    private TextView tv_card3_deliveryArea;

    /**
     * surePay reads the count to pay from this view's text rather than from num, so the displayed
     * value is what gets sent.
     */
    private TextView tv_bottom_magicStoneNum;
    private TextView tv_bottom_leftDesc;
    private TextView tv_bottom_surePay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView renders title, price, logo and num
        // from the fields it fills.
        super.onCreate(savedInstanceState);
        setContentView(layout);
        initConfig();
        initData();
        initView();
    }

    /**
     * Keeps a reference to this Activity for the anonymous listeners and toasts below.
     */
    private void initConfig() {
        activity = this;

        fullScreen(this);
        statusbarTextIconColorSet(true);
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    private void initData() {
        Intent intent = getIntent();
        // The string extras may be null; initView swaps empty title and price for "", while num is
        // set on its views unchanged.
        id = intent.getLongExtra(PageEnterParamKeyName.id, -1);
        title = intent.getStringExtra(PageEnterParamKeyName.title);
        price = intent.getStringExtra(PageEnterParamKeyName.price);
        logo = intent.getStringExtra(PageEnterParamKeyName.logo);
        num = intent.getStringExtra(PageEnterParamKeyName.num);
    }

    private void initView() {
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        tv_card1_tel = findViewById(R.id.tv_card1_tel);

        tv_card3_tel = findViewById(R.id.tv_card3_tel);

        tv_card2_magicStoneProductTitle = findViewById(R.id.tv_card2_magicStoneProductTitle);
        iv_card2_magicStoneProductLogo = findViewById(R.id.iv_card2_magicStoneProductLogo);
        tv_card2_referencePrice = findViewById(R.id.tv_card2_referencePrice);

        tv_card2_magicStoneNum = findViewById(R.id.tv_card2_magicStoneNum);

        rv_level2_product = findViewById(R.id.rv_level2_product);

        ll_alipay = findViewById(R.id.ll_alipay);
        iv_alipay_check = findViewById(R.id.iv_alipay_check);

        ll_wechat = findViewById(R.id.ll_wechat);
        iv_wechat_check = findViewById(R.id.iv_wechat_check);

        ll_card3_form = findViewById(R.id.ll_card3_form);

        et_card3_consignee = findViewById(R.id.et_card3_consignee);
        tv_card3_deliveryArea = findViewById(R.id.tv_card3_deliveryArea);
        et_card3_detailedAddress = findViewById(R.id.et_card3_detailedAddress);
        tv_card3_desc2 = findViewById(R.id.tv_card3_desc2);

        tv_bottom_magicStoneNum = findViewById(R.id.tv_bottom_magicStoneNum);
        tv_bottom_leftDesc = findViewById(R.id.tv_bottom_leftDesc);
        tv_bottom_surePay = findViewById(R.id.tv_bottom_surePay);

        // Alipay maps to index 0 and WeChat to 1; payTypeItemCheck records the choice and redraws
        // both check marks.
        ll_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypeItemCheck(0);
            }
        });

        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypeItemCheck(1);
            }
        });

        ll_card3_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ReceiptAddressListActivity.class);
                intent.putExtra(ReceiptAddressListActivity.PageEnterParamKeyName.callerCode, ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.code);
                // The result comes back in onActivityResult only when both this request code and
                // the list's result code match.
                startActivityForResult(intent, jumpReceiptAddressListPageReqCode);
            }
        });

        tv_card3_deliveryArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityShowPickerView();
            }
        });

        // Until the freight config arrives, the pay button only shows a "freight loading" tip;
        // okResult below replaces this listener.
        tv_bottom_surePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShort(activity, getString(R.string.order_details_tip_freight_getting));
            }
        });

        // Reads the stored phone, defaulting to ""; the copy in card 3 can later be replaced by a
        // chosen address and is the one submitted.
        String tel = SpUtil.spGet(activity, SpUtil.KeyName.tel, "");
        tv_card1_tel.setText(tel);
        tv_card3_tel.setText(tel);

        if (TextUtils.isEmpty(title)) title = "";
        if (TextUtils.isEmpty(price)) price = "";
        // Glide is skipped when there is no logo URL, leaving the image view as the layout defines
        // it.
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(PictureUtils.getGlideContext(activity)).load(logo).into(iv_card2_magicStoneProductLogo);
        }
        tv_card2_magicStoneProductTitle.setText(title);

        tv_card2_referencePrice.setText(getString(R.string.magicStone_order_details_card2_referencePrice) + price);//单价

        numUiCreate();

        // Passing -1 clears both check marks, so the user must pick a payment type before surePay
        // will proceed.
        payTypeItemCheck(-1);

        // The freight value comes back asynchronously, and the same string fills the freight text,
        // the bottom total and the surePay argument.
        InterfaceUtils.getSystemConfig(new InterfaceUtils.GetSystemConfigListener() {
            @Override
            public void okResult(final String result) {

                //运费=      (结果)  魔力石
                tv_card3_desc2.setText(tv_card3_desc2.getText().toString()
                        .replaceAll(getString(R.string.order_details_card3_desc2_freight), result)
                );
                //合计支付魔力石
                tv_bottom_leftDesc.setText(getString(R.string.order_details_bottom_leftDesc_priceLeft)
                        + result + getString(R.string.order_details_bottom_leftDesc_priceRight));

                // surePay is bound only here, so a tap before the config answers never sends a
                // request.
                tv_bottom_surePay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        surePay(result);
                    }
                });

            }
        }, InterfaceUtils.GetSystemConfigKey.freight);

        // Builds the picker data synchronously during view setup, before the region field can be
        // tapped.
        cityInitJsonData();
    }

    /**
     * -1 means no payment type is chosen, 0 means Alipay and 1 means WeChat; surePay refuses -1.
     */
    private int payTypeCheckItemIndex = -1;

    private void payTypeItemCheck(int itemIndex) {

        payTypeCheckItemIndex = itemIndex;

        iv_alipay_check.setImageResource(
                itemIndex == 0 ? R.mipmap.order_details_paytype_check : R.mipmap.order_details_paytype_checkno);
        iv_wechat_check.setImageResource(
                itemIndex == 1 ? R.mipmap.order_details_paytype_check : R.mipmap.order_details_paytype_checkno);

    }

    /**
     * Copies the exchange count text unchanged into both the order card and the bottom bar; if
     * setting it throws, both are blanked.
     */
    private void numUiCreate() {
        try {
            tv_card2_magicStoneNum.setText(num);   //x 22颗魔力石
            tv_bottom_magicStoneNum.setText(num);  //共计支付3颗魔力石
        } catch (Exception e) {
            tv_card2_magicStoneNum.setText("");   //x 22颗魔力石
            tv_bottom_magicStoneNum.setText("");  //共计支付3颗魔力石
        }
    }

    //=====================================================start使用pickerView做的市旧数据
    private ArrayList<JsonBean> cityOptions1Items = new ArrayList<>();
    /**
     * Index-aligned with cityOptions1Items, so entry i holds the city names of province i, and
     * entry [i][c] in the third list holds the areas of that city.
     */
    private ArrayList<ArrayList<String>> cityOptions2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> cityOptions3Items = new ArrayList<>();

    /**
     * Builds a new picker on each tap and fills it from the three lists built by cityInitJsonData.
     */
    private void cityShowPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // Joins the three chosen names with commas; for a city whose areas were replaced
                // by "", the text ends in a comma, such as "P,C,".
                tv_card3_deliveryArea.setText(
                        cityOptions1Items.get(options1).getPickerViewText() + "," +
                                cityOptions2Items.get(options1).get(options2) + "," +
                                cityOptions3Items.get(options1).get(options2).get(options3)
                );

            }
        })
                .setTitleText(getString(R.string.picker_view_choose_title_hint))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(cityOptions1Items, cityOptions2Items, cityOptions3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Loads province.json, then flattens each province into a city-name list and a per-city area
     * list for the second and third picker columns.
     */
    private void cityInitJsonData() {

        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");

        ArrayList<JsonBean> jsonBean = cityParseData(JsonData);

        // The first list is replaced, but the other two are appended to, so running this twice
        // would misalign them; only initView calls it.
        cityOptions1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> cityList = new ArrayList<>();
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String cityName = jsonBean.get(i).getCityList().get(c).getName();
                cityList.add(cityName);

                ArrayList<String> city_AreaList = new ArrayList<>();
                // A city with a null or empty area list gets one "" entry, so the third column
                // always has something to pick; a province with cities A (2 areas) and B (none)
                // yields [[a1,a2],[""]].
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    city_AreaList.add("");
                } else {
                    city_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                province_AreaList.add(city_AreaList);
            }
            cityOptions2Items.add(cityList);
            cityOptions3Items.add(province_AreaList);
        }
    }

    /**
     * Parses the JSON array one element at a time with Gson; any exception stops the loop, leaving
     * only the entries parsed before it, or an empty list if the text is not a valid array.
     */
    private ArrayList<JsonBean> cityParseData(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for a non-object element, so the toString call then
                // throws and ends parsing through the catch below.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }
    //=====================================================end使用pickerView做的市旧数据

    private void surePay(String magicStoneSpendNum) {
        // The choice only gates submission here; an unset choice shows a tip and returns before
        // the address check.
        if (payTypeCheckItemIndex == -1) {
            ToastUtil.showShort(activity, getString(R.string.order_details_tip_payType_null));
            return;
        }

        // The region comes from the picker or the address list, and the other two come from edit
        // text or the address list.
        String consignee = et_card3_consignee.getText().toString();
        String deliveryArea = tv_card3_deliveryArea.getText().toString();
        String detailedAddress = et_card3_detailedAddress.getText().toString();

        // All three must be non-empty; the phone is not checked and is sent as shown, even if
        // blank.
        if (TextUtils.isEmpty(consignee) || TextUtils.isEmpty(deliveryArea) || TextUtils.isEmpty(detailedAddress)) {
            ToastUtil.showShort(activity, getString(R.string.order_details_tip_fillInInfo_notComplete));
            return;
        }

        {//调接口
            String tel = tv_card3_tel.getText().toString();

            String mallNum = tv_bottom_magicStoneNum.getText().toString();

            HashMap<String, String> params = new HashMap<>();
            params.put("recipient", consignee);//收件人
            params.put("recipientPhone", tel);//收件人电话
            params.put("recipientArea", deliveryArea);//收件人地区
            params.put("address", detailedAddress);//详细地址
            params.put("remark", "订单备注无");
            // Prefixes the minus-sign resource to the bottom count, so a shown "22" is sent as
            // that sign followed by "22".
            params.put("mallNum", getString(R.string.symbol_minusSign) + mallNum);//兑换魔力石的数量 减号表示减
            params.put("mallId", "" + id);//魔力石兑换的商品ID
            params.put("mallTitle", title);//魔力石兑换标题

            LogUtils.print_e("网络请求", "confirmRedemption.param=" + new Gson().toJson(params));

            // The response body is only logged; success shows a tip and closes the page, and
            // failure shows the error text while the form stays open for a retry.
            NetApi.confirmRedemption(params, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.print_e("网络请求", "confirmRedemption.ok=" + ((TextUtils.isEmpty(result)) ? "" : result));
                    ToastUtil.showShort(activity, getString(R.string.magicStone_order_details_tip_success));
                    finish();
                }

                @Override
                public void onFault(String errMsg) {
                    // A null or empty error message becomes "", so the log and the toast never
                    // receive null.
                    errMsg = TextUtils.isEmpty(errMsg) ? "" : errMsg;
                    LogUtils.print_e("网络请求", "confirmRedemption.err=" + errMsg);
                    ToastUtil.showShort(MyApplication.context, errMsg);
                }
            }));
        }
    }

    //==========================================================跳转收货地址列表界面
    private final int jumpReceiptAddressListPageReqCode = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a back press or another result code leaves the form unchanged.
        if (requestCode == jumpReceiptAddressListPageReqCode && resultCode == ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.code) {
            String consignee = data.getStringExtra(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.paramConsignee);
            String tel = data.getStringExtra(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.paramTel);
            String deliveryArea = data.getStringExtra(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.paramDeliveryArea);
            String detailedAddress = data.getStringExtra(ReceiptAddressListActivity.ReceiptAddressChoiceCallPageCall.paramDetailedAddress);

            // Overwrites all four fields, including the card 3 phone that surePay submits,
            // replacing any manual edits.
            et_card3_consignee.setText(consignee);
            tv_card3_tel.setText(tel);
            tv_card3_deliveryArea.setText(deliveryArea);
            et_card3_detailedAddress.setText(detailedAddress);
        }
    }
    //==========================================================跳转收货地址列表界面
}
