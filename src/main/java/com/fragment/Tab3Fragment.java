/*
 * Drives a tab that lists products redeemed with a magic-stone balance. onCreateView inflates the
 * layout, and initView wires the widgets and requests a scrolling notice, a horizontal daily-picks
 * row and a two-column product grid. onResume fetches the balance and a countdown target, shows
 * the balance and starts a countdown whose end reloads the grid. Tapping a product fills and shows
 * a confirmation overlay, and confirmRedemptionBtnUiInit fetches the balance again to decide
 * whether the confirm button may open the order details page. The button only proceeds while the
 * agreement toggle is on; protocolCheck keeps that toggle in isCheckProtocol.
 */
package com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.activity.ExchangeOrderActivity;
import com.activity.H5UniversalActivity;
import com.activity.MagicStoneOrderDetailsActivity;
import com.activity.MagicStoneProductSearchActivity;
import com.adapter.Tab3DailyPicksAdapter;
import com.adapter.Tab3ProductAdapter;
import com.andview.refreshview.XRefreshView;
import com.application.MyApplication;
import com.bean.call.GetLevel1ProductListCallBean;
import com.bean.call.GetMagicStoneProductListCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.data.ConfigData;
import com.fragment.base.BaseFragment;
import com.google.gson.Gson;
import com.util.BehaviorUtils;
import com.util.InterfaceUtils;
import com.util.LogUtils;
import com.util.PictureUtils;
import com.util.TimeUtils;
import com.util.ToastUtil;
import com.util.ViewUtils;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;
import com.view.MarqueeTextView;
import com.view.NoScrollGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;

public class Tab3Fragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView. initView looks up every widget through it, so initView
     * can only run after inflation.
     */
    private View mView;
    /**
     * Host activity captured once in onCreateView. It is the context for intents, adapters, toasts
     * and Glide throughout the fragment.
     */
    private Activity activity;

    private EditText et_search;
    private TextView tv_activity_rules;
    private TextView tv_exchange_order;

    private View ll_marqueeTv;
    private MarqueeTextView marqueeTv_notify;

    private TextView tv_magicStoneBalance;
    private TextView tv_countdown;

    private RecyclerView rv_daily_picks;
    private View ll_daily_picks_more;

    private RecyclerView rv_product;
    private XRefreshView refreshView;

    // 商品确认兑换箱子
    private View ll_confirm_redemption;
    private ImageView iv_confirm_redemption_close;
    private ImageView iv_confirm_redemption_logo;
    private TextView tv_confirm_redemption_productTitle;
    private TextView tv_confirm_redemption_magicStoneNum;
    private TextView tv_confirm_redemption_bottomBtn;
    private View ll_protocol;
    private TextView tv_buyers_need_know;
    private ImageView cb_protocol;

    /**
     * Backing list shared with the product adapter. Each fetch clears and refills this same
     * object, so adapter click positions index straight into it.
     */
    private ArrayList<GetMagicStoneProductListCallBean.DataBean.ListBean> productDataList = new ArrayList<>();
    /**
     * Agreement toggle state, written only through protocolCheck so the checkbox icon stays in
     * step. The confirm button reads it when tapped.
     */
    private boolean isCheckProtocol = false;
    private GetMagicStoneProductListCallBean.DataBean.ListBean confirmRedemptionBean;//确认层当前显示的商品

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not resolved against a
        // container; the view is returned for the fragment to attach.
        mView = inflater.inflate(R.layout.fragment_tab3, null);
        activity = getActivity();


        // initView uses both mView and activity, so both are assigned before it runs.
        initView();


        return mView;
    }

    private void initView() {
        et_search = mView.findViewById(R.id.et_search);
        tv_activity_rules = mView.findViewById(R.id.tv_activity_rules);
        tv_exchange_order = mView.findViewById(R.id.tv_exchange_order);

        ll_marqueeTv = mView.findViewById(R.id.ll_marqueeTv);
        marqueeTv_notify = mView.findViewById(R.id.marqueeTv_notify);

        tv_magicStoneBalance = mView.findViewById(R.id.tv_magicStoneBalance);
        tv_countdown = mView.findViewById(R.id.tv_countdown);

        rv_daily_picks = mView.findViewById(R.id.rv_daily_picks);
        ll_daily_picks_more = mView.findViewById(R.id.ll_daily_picks_more);

        rv_product = mView.findViewById(R.id.rv_product);
        refreshView = mView.findViewById(R.id.xrv);

        ll_confirm_redemption = mView.findViewById(R.id.ll_confirm_redemption);
        iv_confirm_redemption_close = mView.findViewById(R.id.iv_confirm_redemption_close);
        iv_confirm_redemption_logo = mView.findViewById(R.id.iv_confirm_redemption_logo);
        tv_confirm_redemption_productTitle = mView.findViewById(R.id.tv_confirm_redemption_productTitle);
        tv_confirm_redemption_magicStoneNum = mView.findViewById(R.id.tv_confirm_redemption_magicStoneNum);
        ll_protocol = mView.findViewById(R.id.ll_protocol);
        tv_buyers_need_know = mView.findViewById(R.id.tv_buyers_need_know);
        cb_protocol = mView.findViewById(R.id.cb_protocol);
        tv_confirm_redemption_bottomBtn = mView.findViewById(R.id.tv_confirm_redemption_bottomBtn);

        // Pull-down refresh is off and load-more is on, so normally only the footer callback
        // fires.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh reloads nothing; it only hides the header after two seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 2000);

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more fetches nothing, because the grid arrives in one request. Posting with
                // zero delay ends the footer state on a later message-loop turn rather than inside
                // the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 0);

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
        refreshView.setAutoRefresh(false);
        // With auto load-more on, reaching the bottom triggers onLoadMore, which closes again at
        // once.
        refreshView.setAutoLoadMore(true);

        // 单行横向布局
        StaggeredGridLayoutManager linearLayoutManager_daily_picks = new  StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rv_daily_picks.setLayoutManager(linearLayoutManager_daily_picks);
        // 两列布局
        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(activity, 2);
        // Grid scrolling is turned off, leaving vertical scrolling to the enclosing layout.
        gridLayoutManager.setScrollEnabled(false);
        rv_product.setLayoutManager(gridLayoutManager);

        tv_activity_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the activity-rules web page with its title and the configured URL.
                Intent intent = new Intent(activity,H5UniversalActivity.class);
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.pageTitle, activity.getString(R.string.protocol_magic_stone_rules));
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.url, ConfigData.magic_stone_rules);
                activity.startActivity(intent);
            }
        });


        // 兑换订单
        tv_exchange_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ExchangeOrderActivity.class);
                startActivity(intent);
            }
        });
        // setOnClickListener marks the view clickable even with a null listener. The overlay
        // therefore swallows taps instead of passing them to the list beneath it.
        ll_confirm_redemption.setOnClickListener(null);

        iv_confirm_redemption_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the overlay. The next product tap refills it and shows it
                // again.
                ll_confirm_redemption.setVisibility(View.GONE);
            }
        });
        tv_buyers_need_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,H5UniversalActivity.class);
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.pageTitle, activity.getString(R.string.protocol_buyers_need_to_know));
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.url, ConfigData.buyers_need_know);
                activity.startActivity(intent);
            }
        });
        ll_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the current state. protocolCheck updates both the field and the icon.
                protocolCheck(!isCheckProtocol);
            }
        });


        // 默认隐藏确认兑换页面
        ll_confirm_redemption.setVisibility(View.GONE);

        // 默认：协议未勾选
        protocolCheck(false);

        // 请求滚动消息
        BehaviorUtils.getNotify(ll_marqueeTv, marqueeTv_notify, activity);

        // 请求每日精选
        getLevel1ProductList();
        // 请求魔石商品列表
        getMagicStoneProductList();


        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here. Returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ViewUtils.hideSoftInput(v.getWindowToken());  // 关闭键盘
                    String keyword = et_search.getText().toString();
                    // An empty box searches for the hint text instead of an empty keyword.
                    keyword = TextUtils.isEmpty(keyword)?et_search.getHint().toString():keyword;

                    Intent intent = new Intent(activity, MagicStoneProductSearchActivity.class);
                    intent.putExtra(MagicStoneProductSearchActivity.PageEnterParamKeyName.keyword,keyword);
                    startActivity(intent);


                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    // 请求每日精选
    private void getLevel1ProductList() {
        // The request carries no parameters, so the logged JSON is just {}.
        final HashMap map = new HashMap();

        LogUtils.print_e("网络请求", "getLevel1ProductList.param=" + new Gson().toJson(map));
        NetApi.getLevel1ProductList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                result = TextUtils.isEmpty(result) ? "" : result;
                LogUtils.print_e("网络请求", "getLevel1ProductList.ok=" + result);

                GetLevel1ProductListCallBean.DataBean data = new Gson().fromJson(result, GetLevel1ProductListCallBean.class).getData();
                // Without a data object the screen is left unchanged, and the row keeps whatever
                // adapter it had.
                if (data == null) return;

                ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> listBeans = data.getList();
                // A missing list becomes empty, so an adapter is still installed and simply shows
                // no items.
                listBeans = listBeans == null ? new ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean>() : listBeans;

                // 初始化每日精选列表
                Tab3DailyPicksAdapter adapter = new Tab3DailyPicksAdapter(activity, listBeans);
                rv_daily_picks.setAdapter(adapter);

                // Final copy for the anonymous listener; click positions index into this list.
                final ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> list = listBeans;
                adapter.setItemClickListener(new Tab3DailyPicksAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        BehaviorUtils.jumpBlindBoxPage(activity, list.get(position));

                    }
                });

                // The scroll tracking and the more button are wired only when at least one item
                // exists. With an empty list the more button gets no click handler.
                if (listBeans.size() > 0) {
                    // One-element array, so the scroll listener can update a value that the click
                    // handler later reads.
                    final int[] lastCompletelyVisibleItemPosition = new int[1];
                    rv_daily_picks.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            StaggeredGridLayoutManager mLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                            // Passing null lets the layout manager allocate the array. With a
                            // single span, index 0 is the only entry.
                            int[] lastPositions = mLayoutManager.findLastCompletelyVisibleItemPositions(null);
                            int lastVisibleItemPosition = lastPositions[0];
                            lastCompletelyVisibleItemPosition[0] = lastVisibleItemPosition;
                        }
                    });
                    ll_daily_picks_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Scrolls two items past the last fully visible one. Before any scroll
                            // the stored value is still 0, so the first tap targets item 2. After
                            // a scroll that ends with item 4 fully visible, it targets item 6.
                            rv_daily_picks.smoothScrollToPosition(lastCompletelyVisibleItemPosition[0] + 2);
                        }
                    });

                }
            }

            @Override
            public void onFault(String errorMsg) {
                errorMsg = TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
                LogUtils.print_e("网络请求", "getLevel1ProductList.err=" + errorMsg);
                // The error text, or an empty string when none came back, is shown as a short
                // toast.
                ToastUtil.showShort(MyApplication.context, errorMsg);
            }
        }));
    }

    // 请求魔石商品列表
    private void getMagicStoneProductList() {
        // No parameters are sent, as with the daily-picks request.
        final HashMap map = new HashMap();

        LogUtils.print_e("网络请求", "getMagicStoneProductList.param=" + new Gson().toJson(map));
        NetApi.getMagicStoneProductList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                result = TextUtils.isEmpty(result) ? "" : result;
                LogUtils.print_e("网络请求", "getMagicStoneProductList.ok=" + result);

                GetMagicStoneProductListCallBean.DataBean data = new Gson().fromJson(result, GetMagicStoneProductListCallBean.class).getData();
                if (data == null) return;

                ArrayList<GetMagicStoneProductListCallBean.DataBean.ListBean> listBeans = data.getList();
                listBeans = listBeans == null ? new ArrayList<GetMagicStoneProductListCallBean.DataBean.ListBean>() : listBeans;
                // Clearing and refilling keeps the same list object, so the click listener below
                // always reads the data from the latest fetch.
                productDataList.clear();
                productDataList.addAll(listBeans);


                // A new adapter is created on every successful fetch, including the reload that
                // follows a finished countdown.
                final Tab3ProductAdapter adapter = new Tab3ProductAdapter(activity, productDataList);
                rv_product.setAdapter(adapter);



                adapter.setItemClickListener(new Tab3ProductAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {


                        // The position comes from the adapter built over productDataList, so it
                        // matches the tapped card.
                        String title = productDataList.get(position).getTitle();
                        String logo = productDataList.get(position).getLogo();
                        String num = productDataList.get(position).getNum();

                        title = TextUtils.isEmpty(title) ? "" : title;
                        num = TextUtils.isEmpty(num) ? "" : num;

                        tv_confirm_redemption_productTitle.setText(title);
                        tv_confirm_redemption_magicStoneNum.setText(num);
                        // Without a logo the image becomes INVISIBLE rather than GONE. The overlay
                        // keeps its layout, and the previous product's picture is not left
                        // showing.
                        if (TextUtils.isEmpty(logo)) {
                            iv_confirm_redemption_logo.setVisibility(View.INVISIBLE);
                        } else {
                            iv_confirm_redemption_logo.setVisibility(View.VISIBLE);
                            Glide.with(PictureUtils.getGlideContext(activity)).load(logo).into(iv_confirm_redemption_logo);
                        }

                        // 弹出确认兑换
                        ll_confirm_redemption.setVisibility(View.VISIBLE);

                        // 根据商品和魔石余额 改变确认兑换按钮状态
                        confirmRedemptionBtnUiInit(productDataList.get(position));
                    }
                });
            }

            @Override
            public void onFault(String errorMsg) {
                errorMsg = TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
                LogUtils.print_e("网络请求", "getMagicStoneProductList.err=" + errorMsg);
                ToastUtil.showShort(MyApplication.context, errorMsg);
            }
        }));
    }

    /**
     * Handler returned by TimeUtils.countdown. It is null until the first balance reply in
     * onResume starts a countdown, and each later reply replaces it.
     */
    private Handler handler_countdown;

    /**
     * Counts down to targetTime in tv_countdown. When the countdown ends, the product grid is
     * requested again.
     */
    private void countdownStart(String targetTime) {
        handler_countdown = new TimeUtils().countdown(targetTime, tv_countdown, new TimeUtils.CountdownListener() {
            @Override
            public void end() {
                // 倒计时结束时，重新请求接口
                getMagicStoneProductList();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();


        try {
            // This removes only the countdown's messages. The catch also covers
            // handler_countdown still being null if no balance callback has started a countdown.
            handler_countdown.removeMessages(TimeUtils.countdownHandlerMsgWhatValue);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 请求魔石余额
        InterfaceUtils.getMagicStoneBalance(new InterfaceUtils.GetMagicStoneBalanceListener() {
            @Override
            public void okResult(String[] realData) {
                // realData carries the balance at index 0 and the countdown target at index 1.
                // Missing values become empty strings before use.
                String magicStoneBalance = realData[0];
                String redemptionCountdown = realData[1];

                magicStoneBalance = TextUtils.isEmpty(magicStoneBalance) ? "" : magicStoneBalance;
                redemptionCountdown = TextUtils.isEmpty(redemptionCountdown) ? "" : redemptionCountdown;
                // 魔石余额
                tv_magicStoneBalance.setText(magicStoneBalance);
                // 兑换倒计时
                countdownStart(redemptionCountdown);
            }
        });
    }

    // 根据商品和魔石余额 改变确认兑换按钮状态
    private void confirmRedemptionBtnUiInit(final GetMagicStoneProductListCallBean.DataBean.ListBean bean) {
        // Resets the button to a loading label with the blue background and no click handler. A
        // tap during the balance request therefore does nothing.
        tv_confirm_redemption_bottomBtn.setText(getString(R.string.main_tab3_confirmRedemption_dataLoading));
        tv_confirm_redemption_bottomBtn.setBackgroundResource(R.mipmap.tab3_confirm_redemption_bottombtnblue);
        tv_confirm_redemption_bottomBtn.setOnClickListener(null);
        // Recording the bean lets the asynchronous reply below check that the overlay still shows
        // this product.
        confirmRedemptionBean = bean;

        // The price is read once, so the comparison and the intent use the same value captured at
        // tap time.
        final String magicStoneProductNum = bean.getNum();
        InterfaceUtils.getMagicStoneBalance(new InterfaceUtils.GetMagicStoneBalanceListener() {
            @Override
            public void okResult(String[] realData) {
                //页面已离开，或确认层已换成别的商品：这个余额答复作废
                if (!isAdded() || bean != confirmRedemptionBean) {
                    return;
                }
                String magicStoneBalance = realData[0];

                // Balance and price are compared as doubles; for example, balance "120" and price
                // "100" leave 20, which enables the button, while balance "80" leaves -20 and
                // shows insufficient balance. A missing balance or price counts as insufficient.
                boolean isEnough;
                try {
                    isEnough = Double.valueOf(magicStoneBalance) - Double.valueOf(magicStoneProductNum) >= 0;
                } catch (Exception e) {
                    isEnough = false;
                }
                if (isEnough) {
                    tv_confirm_redemption_bottomBtn.setText(getString(R.string.main_tab3_confirmRedemption_confirmRedemption));
                    tv_confirm_redemption_bottomBtn.setBackgroundResource(R.mipmap.tab3_confirm_redemption_bottombtnred);
                    tv_confirm_redemption_bottomBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The agreement is checked on each tap, not when the button is
                            // enabled, so ticking it after the button turns red still lets the
                            // next tap through.
                            if(!isCheckProtocol){
                                ToastUtil.showShort(activity,getString(R.string.login_tip_please_tick_the_agreement));
                            }else {
                                // 跳转订单详情
                                Intent intent = new Intent(activity, MagicStoneOrderDetailsActivity.class);
                                intent.putExtra(MagicStoneOrderDetailsActivity.PageEnterParamKeyName.id, bean.getId());
                                intent.putExtra(MagicStoneOrderDetailsActivity.PageEnterParamKeyName.title, bean.getTitle());
                                intent.putExtra(MagicStoneOrderDetailsActivity.PageEnterParamKeyName.price, bean.getPrice());
                                intent.putExtra(MagicStoneOrderDetailsActivity.PageEnterParamKeyName.logo, bean.getLogo());
                                // num is the price string captured above rather than a fresh read
                                // from bean.
                                intent.putExtra(MagicStoneOrderDetailsActivity.PageEnterParamKeyName.num, magicStoneProductNum);
                                startActivity(intent);

                                // 隐藏确认层
                                ll_confirm_redemption.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // For an insufficient or unparsable balance the button stays blue, and its
                    // click listener stays null from the reset, so taps do nothing.
                    tv_confirm_redemption_bottomBtn.setText(getString(R.string.main_tab3_confirmRedemption_insufficientBalance));
                    tv_confirm_redemption_bottomBtn.setBackgroundResource(R.mipmap.tab3_confirm_redemption_bottombtnblue);
                }
            }
        });
    }

    /**
     * The parameter shadows the field. this.isCheckProtocol is assigned first, and the icon is
     * then chosen from the same value, so the two always agree.
     */
    private void protocolCheck(boolean isCheckProtocol) {
        this.isCheckProtocol = isCheckProtocol;
        if (isCheckProtocol) {
            cb_protocol.setImageResource(R.mipmap.confirm_payment_protocol_check);
        } else {
            cb_protocol.setImageResource(R.mipmap.confirm_payment_protocol_checkno);
        }
    }
}
