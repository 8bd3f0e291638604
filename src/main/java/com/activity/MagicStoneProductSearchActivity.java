/*
 * Shows the magic-stone products whose title contains a keyword from the launch intent in a
 * two-column grid, and lets the user redeem one through a confirmation overlay. onCreate reads the
 * keyword, binds the views and starts a single list request. The success callback filters the
 * list, refills productDataList and attaches a new adapter whose item clicks fill in and show the
 * overlay. Each click then asks for the current magic-stone balance, and the answer decides
 * whether the bottom button opens the order-details page. The protocol tick lives in
 * isCheckProtocol and carries over from one product to the next while the activity lives.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.base.BaseCompatActivity;
import com.adapter.Tab3ProductAdapter;
import com.application.MyApplication;
import com.bean.call.GetMagicStoneProductListCallBean;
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
import com.view.NoScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 魔石商品搜索
 */
public class MagicStoneProductSearchActivity extends BaseCompatActivity {

    /**
     * Layout passed to setContentView; it must contain every id looked up in initConfig and
     * initView.
     */
    private final int layout = R.layout.activity_magic_stone_productsearch;

    private Activity activity;
    /**
     * Null or empty means no filtering; otherwise it is matched as a case-sensitive substring of
     * each product title.
     */
    private String keyword;
    /**
     * Backing list shared with the adapter and read by position in item clicks; each successful
     * load clears and refills it in place rather than replacing it.
     */
    private ArrayList<GetMagicStoneProductListCallBean.DataBean.ListBean> productDataList =  new ArrayList<>();

    private RecyclerView rv;
    private View ll_confirm_redemption;
    private ImageView iv_confirm_redemption_close;

    private ImageView iv_confirm_redemption_logo;
    private TextView tv_confirm_redemption_productTitle;
    private TextView tv_confirm_redemption_magicStoneNum;
    private View ll_protocol;
    private TextView tv_buyers_need_know;
    private ImageView cb_protocol;
    /**
     * Protocol tick state; the confirm button refuses to continue while it is false.
     */
    private boolean isCheckProtocol = false;
    /**
     * Compared by reference in the balance callback so that answers for a product no longer on the
     * overlay are dropped.
     */
    private GetMagicStoneProductListCallBean.DataBean.ListBean confirmRedemptionBean;//确认层当前显示的商品
    private TextView tv_confirm_redemption_bottomBtn;

    /**
     * Intent extra keys this screen reads when it starts.
     */
    public static class PageEnterParamKeyName {
        public static final String keyword= "keyword";//搜索关键字，为空时显示全部商品
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView reads keyword and starts the request, so initData must run
        // before it, and all lookups need setContentView to have run first.
        super.onCreate(savedInstanceState);
        setContentView(layout);

        initConfig();
        initData();
        initView();
    }

    private void initConfig() {
        activity = this;
        //透明状态栏
        fullScreen(this);
        //状态栏文字颜色--深色
        statusbarTextIconColorSet(true);
        //自定义状态栏高度，来适配所有手机
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    private void initData() {
        // Stays null when the extra is absent, and the filter treats that the same as an empty
        // keyword.
        keyword = getIntent().getStringExtra(PageEnterParamKeyName.keyword);
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_page_title_title)).setText("搜索");
        rv = findViewById(R.id.rv);
        ll_confirm_redemption = findViewById(R.id.ll_confirm_redemption);
        iv_confirm_redemption_close = findViewById(R.id.iv_confirm_redemption_close);
        iv_confirm_redemption_logo = findViewById(R.id.iv_confirm_redemption_logo);
        tv_confirm_redemption_productTitle = findViewById(R.id.tv_confirm_redemption_productTitle);
        tv_confirm_redemption_magicStoneNum = findViewById(R.id.tv_confirm_redemption_magicStoneNum);
        ll_protocol = findViewById(R.id.ll_protocol);
        tv_buyers_need_know = findViewById(R.id.tv_buyers_need_know);
        cb_protocol = findViewById(R.id.cb_protocol);
        tv_confirm_redemption_bottomBtn = findViewById(R.id.tv_confirm_redemption_bottomBtn);


        //布局管理器要放在前面
        NoScrollGridLayoutManager layoutManager2 = new NoScrollGridLayoutManager(activity, 2);
        rv.setLayoutManager(layoutManager2);

        // A null listener still marks the overlay as clickable, so taps on its background are
        // consumed instead of reaching the grid underneath.
        ll_confirm_redemption.setOnClickListener(null);
        iv_confirm_redemption_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_confirm_redemption.setVisibility(View.GONE);
            }
        });

        tv_buyers_need_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the buyers-notice page in the generic web screen, passing a page title and
                // a URL from ConfigData.
                Intent intent = new Intent(activity, H5UniversalActivity.class);
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.pageTitle, activity.getString(R.string.protocol_buyers_need_to_know));
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.url, ConfigData.buyers_need_know);
                activity.startActivity(intent);
            }
        });

        ll_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the protocol row flips the tick.
                protocolCheck(!isCheckProtocol);
            }
        });

        // Start with the overlay hidden and the protocol unticked, whatever the layout's defaults
        // are.
        ll_confirm_redemption.setVisibility(View.GONE);
        protocolCheck(false);

        getMagicStoneProductList();
    }

    /**
     * Requests the full product list with no parameters and filters it locally; each success
     * replaces the grid's adapter. Failures are logged and shown as a short toast.
     */
    private void getMagicStoneProductList() {
        HashMap<String, Object> paramMap = new HashMap<>();
        LogUtils.print_e("网络请求", "getMagicStoneProductList.param=" + new Gson().toJson(paramMap));
        NetApi.getMagicStoneProductList(paramMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A null or empty result becomes an empty string for both logging and parsing.
                if (TextUtils.isEmpty(result)) result = "";
                LogUtils.print_e("网络请求", "getMagicStoneProductList.ok=" + result);
                GetMagicStoneProductListCallBean getMagicStoneProductListCallBean =
                        new Gson().fromJson(result, GetMagicStoneProductListCallBean.class);
                GetMagicStoneProductListCallBean.DataBean dataBean = getMagicStoneProductListCallBean.getData();
                // When data is absent, nothing is changed and the grid keeps whatever it showed
                // before.
                if (null != dataBean) {
                    ArrayList<GetMagicStoneProductListCallBean.DataBean.ListBean>  list = dataBean.getList();
                    if (null == list) list = new ArrayList<>();

                    // Example: with keyword "box", the title "Blind box" is kept and "Box set" is
                    // dropped, because contains is case-sensitive. A null title counts as empty
                    // and never matches a non-empty keyword.
                    if (!TextUtils.isEmpty(keyword)) {
                        ArrayList<GetMagicStoneProductListCallBean.DataBean.ListBean>  listBak = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            String title = list.get(i).getTitle();
                            if (TextUtils.isEmpty(title)) title = "";
                            if (title.contains(keyword)) {
                                listBak.add(list.get(i));
                            }
                        }
                        list = listBak;
                    }


                    // Refilled in place because the click listener below reads items by position
                    // from this same list.
                    productDataList.clear();
                    productDataList.addAll(list);
                    // A new adapter is built on every successful load, so the item click listener
                    // has to be attached again each time.
                    Tab3ProductAdapter adapter = new Tab3ProductAdapter(activity, productDataList);
                    rv.setAdapter(adapter);
                    adapter.setItemClickListener(new Tab3ProductAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // position indexes productDataList, the same list the adapter was
                            // given.
                            String title = productDataList.get(position).getTitle();
                            String logo = productDataList.get(position).getLogo();
                            String num = productDataList.get(position).getNum();

                            if (TextUtils.isEmpty(title)) title = "";
                            if (TextUtils.isEmpty(num)) num = "";

                            tv_confirm_redemption_productTitle.setText(title);
                            tv_confirm_redemption_magicStoneNum.setText(num);

                            // Without a logo the image is made invisible rather than gone, so it
                            // still takes up its space in the overlay.
                            if (TextUtils.isEmpty(logo)) {
                                iv_confirm_redemption_logo.setVisibility(View.INVISIBLE);
                            } else {
                                iv_confirm_redemption_logo.setVisibility(View.VISIBLE);
                                Glide.with(PictureUtils.getGlideContext(activity))
                                        .load(logo)
                                        .into(iv_confirm_redemption_logo);
                            }

                            ll_confirm_redemption.setVisibility(View.VISIBLE);
                            // The overlay is shown first; the button then stays in its loading
                            // state until the balance answer arrives.
                            confirmRedemptionBtnUiInit(productDataList.get(position));
                        }
                    });
                }
            }

            @Override
            public void onFault(String err) {
                // A null error becomes an empty string, so the log line and the toast get an empty
                // message.
                if (TextUtils.isEmpty(err)) err = "";
                LogUtils.print_e("网络请求", "getMagicStoneProductList.err=" + err);
                ToastUtil.showShort(MyApplication.context, err);

            }
        }));
    }

    //通过余额是否大于等于物品价格来判断兑换按钮的状态
    private void confirmRedemptionBtnUiInit(GetMagicStoneProductListCallBean.DataBean.ListBean bean) {
        // Reset to a loading label, blue background and no listener first, so a previous product's
        // redeem handler cannot fire while this balance request is pending.
        tv_confirm_redemption_bottomBtn.setText(getString(R.string.main_tab3_confirmRedemption_dataLoading));
        tv_confirm_redemption_bottomBtn.setBackgroundResource(R.mipmap.tab3_confirm_redemption_bottombtnblue);
        tv_confirm_redemption_bottomBtn.setOnClickListener(null);
        // Record which product this request belongs to before sending it, so the callback can tell
        // whether it is stale.
        confirmRedemptionBean = bean;

        // The product's cost in magic stones, kept as a string; it is compared with the balance
        // and also forwarded to the order page.
        String magicStoneProductNum = bean.getNum();

        // The answer may arrive after the user has closed the overlay or picked another product.
        InterfaceUtils.getMagicStoneBalance(new InterfaceUtils.GetMagicStoneBalanceListener() {
            @Override
            public void okResult(String[] result) {
                //确认层已换成别的商品：这个余额答复作废
                if (bean != confirmRedemptionBean) {
                    return;
                }
                // result[0] is parsed as the current balance and num as the item's cost. Despite
                // its name, price holds the balance left after redeeming. For example, balance
                // "120" and num "100" give 20, which enables redemption. Equal values give 0,
                // which also counts as enough. Balance "80" gives -20. A missing balance or num
                // counts as insufficient.
                Double price;
                try {
                    price = Double.valueOf(result[0]) - Double.valueOf(magicStoneProductNum);
                } catch (Exception e) {
                    price = -1d;
                }
                if (price >= 0) {
                    tv_confirm_redemption_bottomBtn.setText(getString(R.string.main_tab3_confirmRedemption_confirmRedemption));
                    tv_confirm_redemption_bottomBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tick is checked at click time, not when the balance arrives, so
                            // ticking after the button is enabled still works. An unticked click
                            // turns the button red as a warning and stays on this screen.
                            if (!isCheckProtocol) {
                                ToastUtil.showShort(activity, getString(R.string.login_tip_please_tick_the_agreement));
                                tv_confirm_redemption_bottomBtn.setBackgroundResource(R.mipmap.tab3_confirm_redemption_bottombtnred);
                                return;
                            }

                            // Forwards the product fields plus the cost string already used in the
                            // balance check.
                            Intent intent = new Intent(activity, MagicStoneOrderDetailsActivity.class);
                            intent.putExtra(MagicStoneOrderDetailsActivity.PageEnterParamKeyName.id, bean.getId());
                            intent.putExtra(MagicStoneOrderDetailsActivity.PageEnterParamKeyName.title, bean.getTitle());
                            intent.putExtra(MagicStoneOrderDetailsActivity.PageEnterParamKeyName.price, bean.getPrice());
                            intent.putExtra(MagicStoneOrderDetailsActivity.PageEnterParamKeyName.logo, bean.getLogo());
                            intent.putExtra(MagicStoneOrderDetailsActivity.PageEnterParamKeyName.num, magicStoneProductNum);
                            startActivity(intent);

                            // The overlay is hidden after the order page starts, so returning here
                            // shows the plain grid.
                            ll_confirm_redemption.setVisibility(View.GONE);
                        }
                    });

                } else {
                    // On an insufficient balance the listener stays null from the reset above, so
                    // tapping the button does nothing.
                    tv_confirm_redemption_bottomBtn.setText(getString(R.string.main_tab3_confirmRedemption_insufficientBalance));
                    tv_confirm_redemption_bottomBtn.setBackgroundResource(R.mipmap.tab3_confirm_redemption_bottombtnblue);
                }
            }
        });
    }

    /**
     * Keeps the flag and the tick image in step; every change to isCheckProtocol after
     * construction goes through here.
     */
    private void protocolCheck(boolean checked) {
        isCheckProtocol = checked;
        if (checked) {
            cb_protocol.setImageResource(R.mipmap.confirm_payment_protocol_check);
        } else {
            cb_protocol.setImageResource(R.mipmap.confirm_payment_protocol_checkno);
        }
    }
}
