/*
 * Shows a confirmation page for buying a blind-box item before the order is placed: it reads the
 * item's id, title, price, logo, people count and type from the launching Intent, shows them with
 * computed totals, and loads per-grade prize probabilities for the item from the server. A coupon
 * can be picked through MyCouponActivity, whose result updates couponId and couponPrice and then
 * reruns priceUiCreate. The bottom button only goes on while the protocol box is ticked, and then
 * forwards all item data plus the coupon choice to OrderDetailsActivity and closes this page.
 * onCreate runs initConfig, initData and then initView, because initView needs the Intent data
 * already read.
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

import com.activity.base.BaseCompatActivity;
import com.application.MyApplication;
import com.bean.call.GetLevel2ProductListCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.data.ConfigData;
import com.google.gson.Gson;
import com.util.InterfaceUtils;
import com.util.LogUtils;
import com.util.PictureUtils;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 确认支付（所有付款都先过渡这个页面）（活动抽取）
 */
public class ConfirmPaymentActivity extends BaseCompatActivity {
    /**
     * 当前页的页面进入参数键名
     */
    public static class PageEnterParamKeyName {
        /**
         * Intent extra keys callers must use; id is read as a long, type as an int and the rest as
         * strings, so a value put under a different type is not returned and the default below
         * applies instead.
         */
        public static final String id = "id";
        public static final String title = "title";
        public static final String price = "price";
        public static final String logo = "logo";
        public static final String peopleNumber = "peopleNumber";
        public static final String type = "type";
    }

    private Activity activity;

    /**
     * -1 when the extra is absent; it is sent as blindId in the probability request and forwarded
     * unchanged to the order page.
     */
    private long id;
    private String title;
    private String price;
    private String logo;
    private String peopleNumber;
    /**
     * Any value other than 0, including the default -1 when the extra is missing, is priced as the
     * multi-person case in priceUiCreate, which multiplies the unit price by 5.
     */
    private int type;//0单人，1多人

    private ImageView iv_logo;
    private TextView tv_title;
    private TextView tv_price;
    private View ll_coupon;
    private TextView tv_coupon;
    private TextView tv_price2;
    private View ll_protocol;
    private TextView tv_protocol;
    private ImageView cb_protocol;
    /**
     * Hidden in initView and only made visible once the probability request returns a non-empty
     * list.
     */
    private TextView tv_risk_warning_probabilityNum;//风险告知书，概率文字
    private View ll_bottom_btn;
    private TextView tv_price3;

    /**
     * Holds the protocol tick state; the image in cb_protocol only mirrors it, so change it
     * through protocolCheck to keep both in step.
     */
    private boolean isCheckProtocol = false;
    /**
     * Long.MIN_VALUE marks that no coupon was chosen; it is still forwarded to the order page in
     * that state.
     */
    private long couponId = Long.MIN_VALUE;
    /**
     * Kept as a string and parsed in priceUiCreate; "0" means no discount until a coupon is
     * accepted in onActivityResult.
     */
    private String couponPrice = "0";


    //region请求码
    private final int jumpMyCouponPageReqCode = 0;//跳转进我的优惠卷页面（用于优惠卷选用）请求码
    //endregion

    //region布局
    private final int layout = R.layout.activity_confirm_payment;
    //endregion

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(layout);
        //初始化配置
        initConfig();
        //初始化数据
        initData();
        //初始化视图
        initView();
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        activity = this;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Missing string extras stay null; title is normalized later in initView, but price is
        // left as it is, and a null or non-numeric price blanks all three price fields.
        id = getIntent().getLongExtra(PageEnterParamKeyName.id, -1);
        title = getIntent().getStringExtra(PageEnterParamKeyName.title);
        price = getIntent().getStringExtra(PageEnterParamKeyName.price);
        logo = getIntent().getStringExtra(PageEnterParamKeyName.logo);
        peopleNumber = getIntent().getStringExtra(PageEnterParamKeyName.peopleNumber);
        type = getIntent().getIntExtra(PageEnterParamKeyName.type, -1);
    }

    /**
     * 初始化视图
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        iv_logo = findViewById(R.id.iv_logo);
        tv_title = findViewById(R.id.tv_title);
        tv_price = findViewById(R.id.tv_price);
        ll_coupon = findViewById(R.id.ll_coupon);
        tv_coupon = findViewById(R.id.tv_coupon);
        tv_price2 = findViewById(R.id.tv_price2);
        ll_protocol = findViewById(R.id.ll_protocol);
        tv_protocol = findViewById(R.id.tv_protocol);
        cb_protocol = findViewById(R.id.cb_protocol);
        tv_risk_warning_probabilityNum = findViewById(R.id.tv_risk_warning_probabilityNum);
        ll_bottom_btn = findViewById(R.id.ll_bottom_btn);
        tv_price3 = findViewById(R.id.tv_price3);

        //风险告知书（切换为二级商品列表）
        tv_risk_warning_probabilityNum.setVisibility(View.GONE);

        //banner
        if (TextUtils.isEmpty(title)) {
            // Normalized to "" so the title text, the coupon-name comparison in onActivityResult
            // and the forwarded extra never see null.
            title = "";
        }
        if (TextUtils.isEmpty(logo)) {
            // INVISIBLE rather than GONE keeps the image's space, so the banner layout does not
            // shift when there is no logo.
            iv_logo.setVisibility(View.INVISIBLE);
        } else {
            iv_logo.setVisibility(View.VISIBLE);
            Glide.with(PictureUtils.getGlideContext(activity)).load(logo).into(iv_logo);
        }
        tv_title.setText(title);
        //详情
        priceUiCreate();
        //协议按钮
        protocolCheck(false);

        //优惠卷按钮
        ll_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon list in selection mode; the choice comes back through
                // onActivityResult under jumpMyCouponPageReqCode.
                Intent intent = new Intent(activity, MyCouponActivity.class);
                intent.putExtra(MyCouponActivity.PageEnterParamKeyName.isShowIsCheck, true);
                startActivityForResult(intent, jumpMyCouponPageReqCode);
            }
        });
        //协议查阅
        tv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, H5UniversalActivity.class);
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.pageTitle, "用户购买协议");
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.url, ConfigData.user_purchase_agreement);
                activity.startActivity(intent);
            }
        });
        ll_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row flips the current tick state.
                protocolCheck(!isCheckProtocol);
            }
        });
        //确认跳转
        ll_bottom_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the tick the user only gets a toast and stays on this page.
                if (!isCheckProtocol) {
                    ToastUtil.showShort(activity, getString(R.string.login_tip_please_tick_the_agreement));
                    return;
                }

                //跳转进订单确认页面
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                intent.putExtra(OrderDetailsActivity.PageEnterParamKeyName.id, id);
                intent.putExtra(OrderDetailsActivity.PageEnterParamKeyName.title, title);
                intent.putExtra(OrderDetailsActivity.PageEnterParamKeyName.price, price);
                intent.putExtra(OrderDetailsActivity.PageEnterParamKeyName.logo, logo);
                intent.putExtra(OrderDetailsActivity.PageEnterParamKeyName.peopleNumber, peopleNumber);
                intent.putExtra(OrderDetailsActivity.PageEnterParamKeyName.type, type);
                intent.putExtra(OrderDetailsActivity.PageEnterParamKeyName.couponPrice, couponPrice);
                intent.putExtra(OrderDetailsActivity.PageEnterParamKeyName.couponId, couponId);
                startActivity(intent);
                // Closing this page after starting the order page means Back from there does not
                // return here.
                finish();
            }
        });

        //获取列表（获取盲盒商品概率清单）
        getLevel2ProductList();

        //获取优惠卷数量
        InterfaceUtils.getCouponNum(new InterfaceUtils.GetCouponNumListener() {
            @Override
            public void okResult(String data) {
                // The count arrives as a string; exactly "0" shows the plain coupon label, and any
                // other value is shown as the count followed by the suffix text.
                if (!data.equals("0")) {
                    tv_coupon.setText(data + getString(R.string.confirmPayment_coupon_valueNum));
                } else {
                    tv_coupon.setText(getString(R.string.confirmPayment_coupon_value));
                }
            }
        });
    }

    /**
     * 获取列表（获取盲盒商品概率清单）
     */
    private void getLevel2ProductList() {
        Map<String, String> param = new HashMap<>();
        // The id is sent as a decimal string, "-1" when no id was passed.
        param.put("blindId", id + "");
        LogUtils.print_e("网络请求", "getLevel2ProductList.param=" + new Gson().toJson(param));
        NetApi.getLevel2ProductList(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                result = TextUtils.isEmpty(result) ? "" : result;
                LogUtils.print_e("网络请求", "getLevel2ProductList.ok=" + result);
                GetLevel2ProductListCallBean bean = new Gson().fromJson(result, GetLevel2ProductListCallBean.class);
                GetLevel2ProductListCallBean.DataBean data = bean.getData();
                if (data != null) {
                    ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> beanArrayList = data.getList();
                    beanArrayList = beanArrayList == null ? new ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean>() : beanArrayList;
                    if (beanArrayList.size() > 0) {
                        //按等级取各自第一项的概率生成文本（结果未使用）
                        {
                            StringBuilder firstProbabilityNum = new StringBuilder(getString(R.string.blindBox_riskWarning_probabilityNum_prefix));
                            for (int gradeIndex = 0; gradeIndex < ConfigData.level2ProductGrades.length; gradeIndex++) {
                                for (int beanIndex = 0; beanIndex < beanArrayList.size(); beanIndex++) {
                                    String productLevel = beanArrayList.get(beanIndex).getProductLevel();
                                    productLevel = TextUtils.isEmpty(productLevel) ? "" : productLevel;
                                    if (productLevel.equals(ConfigData.level2ProductGrades[gradeIndex])) {
                                        String probability = beanArrayList.get(beanIndex).getProbability();
                                        probability = TextUtils.isEmpty(probability) ? "" : probability;
                                        firstProbabilityNum.append(productLevel).append(getString(R.string.blindBox_riskWarning_probabilityNum_paragraph)).append(probability).append(",");
                                        break;
                                    }
                                }
                            }
                        }
                        //遍历概率数值生成文本（直接遍历所有的奖品等级，同一等级的概率累加）
                        {
                            // For each grade in ConfigData.level2ProductGrades, in that order,
                            // sums the probabilities of all list items of that grade; a grade with
                            // no items still appears, with 0.0.
                            StringBuilder probabilityNum = new StringBuilder(getString(R.string.blindBox_riskWarning_probabilityNum_prefix));
                            for (int gradeIndex = 0; gradeIndex < ConfigData.level2ProductGrades.length; gradeIndex++) {
                                double probabilitySum = 0.0;
                                for (int beanIndex = 0; beanIndex < beanArrayList.size(); beanIndex++) {
                                    //获取当前项
                                    String productLevel = beanArrayList.get(beanIndex).getProductLevel();
                                    productLevel = TextUtils.isEmpty(productLevel) ? "" : productLevel;
                                    if (productLevel.equals(ConfigData.level2ProductGrades[gradeIndex])) {
                                        //获取概率值
                                        String probability = beanArrayList.get(beanIndex).getProbability();
                                        probability = TextUtils.isEmpty(probability) ? "" : probability;
                                        try {
                                            // Adding through BigDecimal keeps decimal sums exact:
                                            // items "0.1" and "0.2" take the sum from 0.0 to 0.1
                                            // to 0.3, not 0.30000000000000004. An empty or
                                            // unparsable probability makes the BigDecimal
                                            // constructor throw, and that item is skipped while
                                            // the sum so far is kept.
                                            probabilitySum = Double.valueOf("" + new BigDecimal(String.valueOf(probabilitySum)).add(new BigDecimal(probability)));
                                        } catch (Exception e) {
                                            //概率值无法解析时跳过
                                        }
                                    }
                                }
                                // Each grade adds its name, the paragraph text, its sum and a
                                // comma after the prefix.
                                probabilityNum.append(ConfigData.level2ProductGrades[gradeIndex]).append(getString(R.string.blindBox_riskWarning_probabilityNum_paragraph)).append(probabilitySum).append(",");
                            }
                            // Drops the last comma that the loop appended.
                            String probabilityNumOut = probabilityNum.toString().substring(0, probabilityNum.toString().length() - 1);
                            tv_risk_warning_probabilityNum.setText(probabilityNumOut);
                            tv_risk_warning_probabilityNum.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFault(String err) {
                // On failure the probability text stays hidden and the error is shown through the
                // application context.
                err = TextUtils.isEmpty(err) ? "" : err;
                LogUtils.print_e("网络请求", "getLevel2ProductList.err=" + err);
                ToastUtil.showShort(MyApplication.context, err);
            }
        }));
    }

    /**
     * 协议勾选
     *
     * @param check checked
     */
    private void protocolCheck(boolean check) {
        // The flag is set first and then decides which of the two images is shown.
        isCheckProtocol = check;
        if (isCheckProtocol) {
            cb_protocol.setImageResource(R.mipmap.confirm_payment_protocol_check);
        } else {
            cb_protocol.setImageResource(R.mipmap.confirm_payment_protocol_checkno);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the coupon page's selection result code is handled; any other result, such as
        // backing out, keeps the current coupon.
        if (requestCode == jumpMyCouponPageReqCode && resultCode == MyCouponActivity.CouponChoiceCallPageCall.code) {
            //判断是否可用
            long couponId = data.getLongExtra(MyCouponActivity.CouponChoiceCallPageCall.paramId, 0);
            String couponPrice = data.getStringExtra(MyCouponActivity.CouponChoiceCallPageCall.paramPrice);
            String couponProductName = data.getStringExtra(MyCouponActivity.CouponChoiceCallPageCall.paramProductName);
            String productNameOut;//公共优惠卷标识
            // The universal marker name becomes "", so such a coupon passes the check below for
            // every item.
            if (couponProductName.equals(ConfigData.couponProductNameUniversal)) {
                productNameOut = "";
            } else {
                productNameOut = couponProductName;
            }
            // A product-specific coupon is accepted only when its name equals this page's title
            // exactly; otherwise a toast is shown and the earlier couponId and couponPrice are
            // kept.
            if (!TextUtils.isEmpty(productNameOut) && !productNameOut.equals(title)) {
                ToastUtil.showShort(activity, getString(R.string.confirmPayment_tip_coupon_notApplicable));
                return;
            }

            // The local variables shadow the fields of the same names, so the "this." prefix is
            // what stores the new values.
            this.couponId = couponId;
            this.couponPrice = couponPrice;
            //ui更新
            tv_coupon.setText(couponPrice + getString(R.string.confirmPayment_coupon_valuePrice));
            priceUiCreate();
        }
    }

    /**
     * 价格ui创建（总价，优惠，实付）
     */
    @SuppressLint("SetTextI18n")
    private void priceUiCreate() {
        //总价，优惠，实际
        try {
            // The total is price for type 0 and price × 5 for any other type; the two other fields
            // show that total minus couponPrice. Example: price "10" with coupon "3" gives 10.0
            // and 7.0 for type 0, and 50.0 and 47.0 otherwise.
            tv_price.setText(type == 0 ? Double.valueOf(price) + "" : Double.valueOf(price) * 5 + "");
            tv_price2.setText(type == 0 ? (Double.valueOf(price) - Double.valueOf(couponPrice)) + "" : (Double.valueOf(price) * 5 - Double.valueOf(couponPrice)) + "");
            tv_price3.setText(type == 0 ? (Double.valueOf(price) - Double.valueOf(couponPrice)) + "" : (Double.valueOf(price) * 5 - Double.valueOf(couponPrice)) + "");
        } catch (Exception e) {
            // A null or non-numeric price or couponPrice makes Double.valueOf throw, and all three
            // fields are blanked together.
            tv_price.setText("");
            tv_price2.setText("");
            tv_price3.setText("");
        }
    }
}
