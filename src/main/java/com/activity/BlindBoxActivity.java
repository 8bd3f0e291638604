/*
 * Shows the detail screen for one blind box. It reads the box id, title, price, logo and people
 * count from the launching Intent, wires taps to the rules, probability, trial and payment
 * screens, and then starts two independent network requests. The level-2 product list response
 * drives several parts: a Handler loop that reschedules itself and animates randomly generated
 * purchase records every two seconds, a swipeable product strip whose index lives in a one-element
 * array shared with its touch listener, an auto-scrolling banner, and a per-grade probability
 * text. The level-1 list fills the grid of more boxes. onCreate must call initConfig, initData and
 * initView in that order, because the views and requests use the context and Intent values set by
 * the earlier steps.
 */
package com.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.base.BaseCompatActivity;
import com.adapter.BlindBoxBannerAdapter;
import com.adapter.BlindBoxMoreAdapter;
import com.application.MyApplication;
import com.bean.call.GetLevel1ProductListCallBean;
import com.bean.call.GetLevel2ProductListCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.data.ConfigData;
import com.google.gson.Gson;
import com.util.AnimUtils;
import com.util.BehaviorUtils;
import com.util.DataUtils;
import com.util.DelayTimingUtil;
import com.util.LogUtils;
import com.util.PictureUtils;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;
import com.view.NoScrollGridLayoutManager;
import com.view.autoPollAdapter.AutoPollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 页面：盲盒详细
 */
public class BlindBoxActivity extends BaseCompatActivity {
    /**
     * Set to this in initConfig and used as the Context for intents, Glide calls and adapters, so
     * it is null until initConfig has run.
     */
    private Activity activity;
    private final int layout = R.layout.activity_blind_box;

    //跳转到本页面用到的参数名称
    public static class PageEnterParamKeyName {
        /**
         * Keys read in initData. The id must be put as a long because it is read with
         * getLongExtra, which gives -1 when it is missing. Title, price, logo and peopleNumber are
         * read as Strings and are null when absent.
         */
        public static final String id = "id";
        public static final String title = "title";
        public static final String price = "price";
        public static final String logo = "logo";
        public static final String peopleNumber = "peopleNumber";
    }

    /**
     * The enclosing ScrollView. During a MOVE event the product strip's touch listener asks it not
     * to intercept, so horizontal swipes reach the strip.
     */
    private ScrollView sv;

    private ImageView iv_seeSpecification;
    /**
     * The two purchase-record rows. On every tick item2 gets the newest record, and from the
     * second tick on item1 shows the record before it while it slides up and fades out.
     */
    private View ll_buy_list_item1;
    private View ll_buy_list_item2;
    private TextView tv_buy_list_item1;
    private TextView tv_buy_list_item2;
    private ImageView iv_buy_list_item1;
    private ImageView iv_buy_list_item2;
    /**
     * Container of the swipeable product strip. Its touch listener is attached only in
     * productListGestureListen, after a non-empty level-2 list arrives.
     */
    private View rl_product_list;
    private ImageView iv_product_list_item1;
    private ImageView iv_product_list_item2;
    private TextView tv_product_list_grade;
    private TextView tv_product_list_title;
    private TextView tv_product_list_price;
    private View v_banner;
    /**
     * Per-grade probability text. It is hidden in initView and shown only after a non-empty
     * level-2 list has been processed.
     */
    private TextView tv_risk_warning_probabilityNum;
    /**
     * Gets its layout manager, divider and adapter only in the level-2 success callback, after
     * which start() begins auto scrolling.
     */
    private AutoPollRecyclerView rv_banner;
    private View ll_commodity_probability;
    private RecyclerView rv_more_surprises;
    private View ll_give_it_a_try;
    private View rl_into_the_soul;
    private TextView tv_into_the_soul_price;
    private View rl_five_consecutive_not_heavy;
    private TextView tv_five_consecutive_not_heavy_price;

    /**
     * The list the purchase-record loop draws from. buyListAnimStart sets it before the first
     * message is sent, and every tick reads it.
     */
    private ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> buyListProductDataList;

    /**
     * Box id from the Intent, or -1 when it is absent. It is sent as blindId in the level-2
     * request and passed on to the trial, probability and payment pages.
     */
    private long id;
    private String title;
    /**
     * Kept as the raw String. initView parses it for the five-draw price, and
     * jumpConfirmPaymentPage passes it on unparsed.
     */
    private String price;
    private String logo;
    private String peopleNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        //第一步：初始化配置设置
        initConfig();

        //第二步：初始化数据
        initData();

        //第三步：初始化UI活动
        initView();
    }

    //第一步：初始化配置设置
    private void initConfig() {
        // Assigned before anything else because every later step uses activity as its Context.
        this.activity = this;

        //全屏状态
        fullScreen(activity);

        //状态栏文字颜色
        statusbarTextIconColorSet(true);
    }

    //第二步：初始化数据
    private void initData() {
        // A missing id yields -1. Missing String extras become null, which the price parsing in
        // initView handles through its catch.
        id = getIntent().getLongExtra(PageEnterParamKeyName.id, -1);
        title = getIntent().getStringExtra(PageEnterParamKeyName.title);
        price = getIntent().getStringExtra(PageEnterParamKeyName.price);
        logo = getIntent().getStringExtra(PageEnterParamKeyName.logo);
        peopleNumber = getIntent().getStringExtra(PageEnterParamKeyName.peopleNumber);
    }

    //第三步：初始化UI活动
    private void initView() {
        sv = findViewById(R.id.sv);
        iv_seeSpecification = findViewById(R.id.iv_seeSpecification);
        ll_buy_list_item1 = findViewById(R.id.ll_buy_list_item1);
        tv_buy_list_item1 = findViewById(R.id.tv_buy_list_item1);
        iv_buy_list_item1 = findViewById(R.id.iv_buy_list_item1);
        ll_buy_list_item2 = findViewById(R.id.ll_buy_list_item2);
        tv_buy_list_item2 = findViewById(R.id.tv_buy_list_item2);
        iv_buy_list_item2 = findViewById(R.id.iv_buy_list_item2);
        rl_product_list = findViewById(R.id.rl_product_list);
        iv_product_list_item1 = findViewById(R.id.iv_product_list_item1);
        iv_product_list_item2 = findViewById(R.id.iv_product_list_item2);
        tv_product_list_grade = findViewById(R.id.tv_product_list_grade);
        tv_product_list_title = findViewById(R.id.tv_product_list_title);
        tv_product_list_price = findViewById(R.id.tv_product_list_price);
        v_banner = findViewById(R.id.v_banner);
        tv_risk_warning_probabilityNum = findViewById(R.id.tv_risk_warning_probabilityNum);
        rv_banner = findViewById(R.id.rv_banner);
        ll_commodity_probability = findViewById(R.id.ll_commodity_probability);
        rv_more_surprises = findViewById(R.id.rv_more_surprises);
        ll_give_it_a_try = findViewById(R.id.ll_give_it_a_try);
        rl_into_the_soul = findViewById(R.id.rl_into_the_soul);
        tv_into_the_soul_price = findViewById(R.id.tv_into_the_soul_price);
        rl_five_consecutive_not_heavy = findViewById(R.id.rl_five_consecutive_not_heavy);
        tv_five_consecutive_not_heavy_price = findViewById(R.id.tv_five_consecutive_not_heavy_price);


        // Two-column grid for the level-1 list, with setScrollEnabled(false) called before the
        // grid is attached.
        NoScrollGridLayoutManager msLayoutManager = new NoScrollGridLayoutManager(activity, 2);
        msLayoutManager.setScrollEnabled(false);
        rv_more_surprises.setLayoutManager(msLayoutManager);


        //查看规格：点击事件
        iv_seeSpecification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens GameRulesActivity with no extras.
                Intent intent = new Intent(activity, GameRulesActivity.class);
                startActivity(intent);
            }
        });

        //轮播图：点击事件
        v_banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner and the probability row both open the same probability page with the
                // box id.
                jumpCommodityProbabilityPage();
            }
        });

        //更多赏品概率：点击事件
        ll_commodity_probability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpCommodityProbabilityPage();
            }
        });

        //立即试抽：点击事件
        ll_give_it_a_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trial page receives only the box id.
                Intent intent = new Intent(activity, GiveItATryActivity.class);
                intent.putExtra(GiveItATryActivity.PageEnterParamKeyName.id, id);
                startActivity(intent);
            }
        });

        //一发入魂：点击事件
        rl_into_the_soul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 selects the single draw, whose button shows price unchanged.
                jumpConfirmPaymentPage(0);
            }
        });

        //五发不重：点击事件
        rl_five_consecutive_not_heavy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 selects the five draw, whose button shows five times price.
                jumpConfirmPaymentPage(1);
            }
        });


        //风险警示，初始化时不显示（直至数据请求回来）
        tv_risk_warning_probabilityNum.setVisibility(View.GONE);

        // Double.valueOf throws NullPointerException for a null price and NumberFormatException
        // for non-numeric text. In either case the catch blanks both labels, including the
        // single-draw label that was already set. For a price of "10", the single label shows 10
        // and the five-draw label shows 5 * 10.0 + "", which is "50.0".
        try {
            tv_into_the_soul_price.setText(price);
            double dPrice = Double.valueOf(price);
            tv_five_consecutive_not_heavy_price.setText(5 * dPrice + "");
        } catch (Exception e) {
            tv_into_the_soul_price.setText("");
            tv_five_consecutive_not_heavy_price.setText("");
        }

        // The two requests are independent. Only the level-2 response starts the record loop, the
        // strip, the banner and the risk text, while the level-1 response only fills the grid.
        getLevel2ProductList();
        getMoreSurprisesList();
    }

    //购物记录：动画特效：执行开始
    private void buyListAnimStart(ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> buyListProductDataList) {
        // Stored in a field because the Handler ticks read it later, after this call has returned.
        this.buyListProductDataList = buyListProductDataList;
        //玩家购买记录：动画开始前隐藏
        ll_buy_list_item1.setVisibility(View.GONE);
        ll_buy_list_item2.setVisibility(View.GONE);
        // Starts the loop. Each tick schedules the next one, and onDestroy removes the pending
        // message to end it.
        buyList_handler.sendEmptyMessageDelayed(buyList_handler_what, buyList_handler_time);
    }

    /**
     * Counts ticks. Only the value 1 matters, because it selects the first-tick branch in
     * buyList_handler_exe; after that the count keeps growing.
     */
    private int buyList_handler_count = 0;
    private final int buyList_handler_what = 1;
    private final long buyList_handler_time = 2000;
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the activity, the main thread, which lets ticks touch views. Every message, whatever its
     * what value, runs one tick.
     */
    private Handler buyList_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            buyList_handler_exe();
        }
    };

    /**
     * Values of the previous tick's record. They are written at the end of buyList_handler_exe,
     * after the current tick has drawn them into item1. Locals with the same names hold the new
     * record.
     */
    private String buyListRecordTel;
    private int buyListRecordBgColor;
    private String buyListRecordGrade;
    private String buyListRecordLogo;

    //购物记录：动画特效：开始调用
    private void buyList_handler_exe() {
        // Incremented first, so the first tick sees 1.
        buyList_handler_count++;

        //按概率随机获取一个二级商品
        GetLevel2ProductListCallBean.DataBean.ListBean itemBean = DataUtils.byProbabilityGetLevel2Product(buyListProductDataList);
        String productLabel = itemBean.getProductLabel();
        String productLevel = itemBean.getProductLevel();
        String productLogo = itemBean.getProductLogo();
        // A null or empty label or level becomes "", so the replace below never receives null.
        productLabel = TextUtils.isEmpty(productLabel) ? "" : productLabel;
        productLevel = TextUtils.isEmpty(productLevel) ? "" : productLevel;
        // Removes every occurrence of the level text from the label. For a label "AB" and a level
        // "A", the shown grade is "B". With an empty level the label stays unchanged, because
        // replacing "" with "" inserts nothing.
        productLabel = productLabel.replace(productLevel, "");
        // This local shadows the field of the same name, and the field keeps the previous record
        // until the end of the method.
        String buyListRecordGrade = productLabel;


        //随机产生手机号码文本
        String tel = DataUtils.getRandomTel(true);

        //图标底部颜色
        int buyListRecordBgColor = DataUtils.getRandomCorner10BgColor();

        // First tick: there is no old record to push out, so only item2 enters. It rises from 200,
        // fades and scales in, and slides in from -22dp, all over 2000 ms, the same length as the
        // tick interval.
        if (buyList_handler_count == 1) {
            //物品底部总容器
            ll_buy_list_item2.setVisibility(View.VISIBLE);
            //垂直平移动画
            AnimUtils.propertyVerticalPanAnimation(ll_buy_list_item2, 200, 0, 2000);
            //透明度动画
            AnimUtils.propertyTransparencyAnimation(ll_buy_list_item2, 0, 1, 2000);
            //缩放动画
            AnimUtils.propertyScalingAnimation(ll_buy_list_item2, 0.7f, 1, 2000);
            //水平平移动画
            AnimUtils.propertyPanAnimation(ll_buy_list_item2,
                    PictureUtils.dpConversionPx(MyApplication.context, -22),
                    0, 2000);
        } else {
            //物品底部总容器
            ll_buy_list_item1.setVisibility(View.VISIBLE);
            //垂直平移动画
            AnimUtils.propertyVerticalPanAnimation(ll_buy_list_item1, 0, -200, 2000);
            //垂直平移动画
            AnimUtils.propertyVerticalPanAnimation(ll_buy_list_item2, 200, 0, 2000);
            //透明度动画
            AnimUtils.propertyTransparencyAnimation(ll_buy_list_item1, 1, 0, 2000);
            // On later ticks item1 rises to -200 and fades out while item2 replays the entry
            // animation, so the old record looks pushed up by the new one.
            AnimUtils.propertyTransparencyAnimation(ll_buy_list_item2, 0, 1, 2000);
            //缩放动画
            AnimUtils.propertyScalingAnimation(ll_buy_list_item2, 0.7f, 1, 2000);
            //水平平移动画
            AnimUtils.propertyPanAnimation(ll_buy_list_item2,
                    PictureUtils.dpConversionPx(MyApplication.context, -22),
                    0, 2000);


            //上一条记录：手机号 + 购买 + 等级
            tv_buy_list_item1.setText(buyListRecordTel +
                    getString(R.string.blindBox_buyList_buy) + this.buyListRecordGrade);
            //图标底部颜色
            tv_buy_list_item1.setBackgroundResource(this.buyListRecordBgColor);

            //购物记录：头像logo
            if (TextUtils.isEmpty(buyListRecordLogo)) {
                // item1 takes the previous record's text, color and logo from the fields. An empty
                // previous logo hides the image with INVISIBLE, which keeps its space in the row.
                iv_buy_list_item1.setVisibility(View.INVISIBLE);
            } else {
                iv_buy_list_item1.setVisibility(View.VISIBLE);

                //购物记录：头像logo（非圆形图标）
                Glide.with(PictureUtils.getGlideContext(activity)).load(buyListRecordLogo).into(iv_buy_list_item1);
            }
        }


        //随机产生手机号 + 等级识别（稀有度）文本
        tv_buy_list_item2.setText(tel +
                getString(R.string.blindBox_buyList_buy) + buyListRecordGrade);
        //图标底部颜色
        tv_buy_list_item2.setBackgroundResource(buyListRecordBgColor);

        //购物记录：头像logo
        if (TextUtils.isEmpty(productLogo)) {
            // The same rule applies to the new record in item2: INVISIBLE keeps the row layout
            // steady when there is no logo.
            iv_buy_list_item2.setVisibility(View.INVISIBLE);
        } else {
            iv_buy_list_item2.setVisibility(View.VISIBLE);

            //购物记录：头像logo（非圆形图标）
            Glide.with(PictureUtils.getGlideContext(activity)).load(productLogo).into(iv_buy_list_item2);
        }


        //2秒后再次调用
        buyList_handler.sendEmptyMessageDelayed(buyList_handler_what, buyList_handler_time);

        //购买记录：暂存数据
        this.buyListRecordGrade = buyListRecordGrade;
        // Saved after drawing, so the next tick shows this record in item1. The next message is
        // already queued above, but it runs on the same thread and so cannot start before these
        // writes finish.
        this.buyListRecordLogo = productLogo;
        this.buyListRecordTel = tel;
        this.buyListRecordBgColor = buyListRecordBgColor;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Each tick reschedules itself, so removing the pending message ends the loop and no
            // tick touches the views after destroy. Any exception here is ignored.
            buyList_handler.removeMessages(buyList_handler_what);
        } catch (Exception e) {
        }
    }

    //跳转到确认支付页面
    private void jumpConfirmPaymentPage(int buyNum) {
        //buyNum=0时，表示：一发入魂；buyNum=1时，表示：五发不重

        Intent intent = new Intent(activity, ConfirmPaymentActivity.class);
        // id is a long, the other values are strings as received, and type is buyNum (0 or 1).
        intent.putExtra(ConfirmPaymentActivity.PageEnterParamKeyName.id, id);
        intent.putExtra(ConfirmPaymentActivity.PageEnterParamKeyName.title, title);
        intent.putExtra(ConfirmPaymentActivity.PageEnterParamKeyName.price, price);
        intent.putExtra(ConfirmPaymentActivity.PageEnterParamKeyName.logo, logo);
        intent.putExtra(ConfirmPaymentActivity.PageEnterParamKeyName.peopleNumber, peopleNumber);
        intent.putExtra(ConfirmPaymentActivity.PageEnterParamKeyName.type, buyNum);
        startActivity(intent);
    }

    //跳转到更多赏品概率
    private void jumpCommodityProbabilityPage() {
        // Only the box id is passed.
        Intent intent = new Intent(activity, CommodityProbabilityActivity.class);
        intent.putExtra(CommodityProbabilityActivity.PageEnterParamKeyName.id, id);
        startActivity(intent);
    }

    //商品条：手势滑动切换商品
    private void productListGestureListen(ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> listBeans) {
        //当前滑动位置的下标
        int[] listBeansIndex = {0};
        //mPosX：水平坐标值；mPosY：垂直坐标值；mCurPosX：当前水平坐标值；mCurPosY：当前垂直坐标值
        float[] mPosX = {0};
        // The index and the coordinates are one-element arrays, so the anonymous touch listener
        // can update them across events while the variables stay effectively final. They live as
        // long as the listener does.
        float[] mPosY = {0};
        float[] mCurPosX = {0};
        float[] mCurPosY = {0};


        //商品条：主商品logo（首次加载）
        int listBeansIndex0 = listBeansIndex[0];
        // Index 0 exists because the only caller passes a non-empty list. The first load sets just
        // the main logo; iv_product_list_item2 gets an image only on the first accepted swipe.
        String productLogoStr = listBeans.get(listBeansIndex0).getProductLogo();
        Glide.with(PictureUtils.getGlideContext(activity)).load(productLogoStr)
                .into(iv_product_list_item1);


        //商品条：主商品文本UI（首次加载）
        productListTitleUiCreate(listBeans, listBeansIndex);


        // DOWN records the start point, MOVE tracks the latest point, and UP compares only x and
        // moves the index by one. Returning true consumes every event, so the strip receives the
        // whole gesture.
        rl_product_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Copying the start into the current point makes a tap with no MOVE give a
                    // zero delta, which matches neither branch on UP.
                    case MotionEvent.ACTION_DOWN: {
                        //手势按下：获取界面的水平x坐标值，垂直y坐标值
                        mPosX[0] = event.getX();
                        mPosY[0] = event.getY();
                        //没有移动就抬起（点击）时不算滑动
                        mCurPosX[0] = mPosX[0];
                        mCurPosY[0] = mPosY[0];
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        //手势移动：禁止ScrollView拦截事件
                        mCurPosX[0] = event.getX();
                        mCurPosY[0] = event.getY();

                        // Called on every move, vertical or not, so the ScrollView does not take
                        // over once the finger has moved on the strip.
                        sv.requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        //打印记录当前：水平手势值，水平【当前】手势值
                        LogUtils.print_e("productListGestureListen", ">> mCurPosX=" + mCurPosX[0] + " mPosX=" + mPosX[0]);

                        //手势抬起：按水平位移判断滑动方向
                        if (mCurPosX[0] - mPosX[0] > 0) {
                            //向右滑動
                            LogUtils.print_e("productListGestureListen", "向右滑動");
                            // A right swipe steps back. At index 0 the decrement is undone and the
                            // method returns early, so the text is not refreshed either.
                            listBeansIndex[0]--;
                            if (listBeansIndex[0] < 0) {
                                listBeansIndex[0]++;
                                return true;
                            }

                            // productListAnim returns true while an earlier animation is still
                            // running. The index is then restored, so a swipe inside that 1000 ms
                            // window is dropped.
                            boolean exeIsIng1 = productListAnim(1);
                            //动画未执行完：恢复下标
                            if (exeIsIng1) {
                                listBeansIndex[0]++;
                                return true;
                            }

                            // After stepping back from i+1 to i, the main image shows item i and
                            // the side image item i+1, which exists because the index was one
                            // higher a moment ago. From index 2, for example, a right swipe shows
                            // items 1 and 2.
                            int listBeansIndex0 = listBeansIndex[0];
                            String productLogoStr1 = listBeans.get(listBeansIndex0).getProductLogo();
                            Glide.with(PictureUtils.getGlideContext(activity)).load(productLogoStr1)
                                    .into(iv_product_list_item1);

                            String productLogoStr2 = listBeans.get(listBeansIndex0 + 1).getProductLogo();
                            Glide.with(PictureUtils.getGlideContext(activity)).load(productLogoStr2)
                                    .into(iv_product_list_item2);

                        } else if (mCurPosX[0] - mPosX[0] < 0) {
                            //向左滑动
                            LogUtils.print_e("productListGestureListen", "向左滑动");
                            // A left swipe steps forward, and going past the last index is undone.
                            // With 3 items at index 2, the index would become 3, so it is reset to
                            // 2.
                            listBeansIndex[0]++;
                            if (listBeansIndex[0] > (listBeans.size() - 1)) {
                                listBeansIndex[0]--;
                                return true;
                            }

                            // 0 plays the outgoing animation. If an earlier animation is still
                            // running, the index is restored and the swipe is dropped.
                            boolean exeIsIng1 = productListAnim(0);
                            //动画未执行完：恢复下标
                            if (exeIsIng1) {
                                listBeansIndex[0]--;
                                return true;
                            }

                            // The main image, which is animating away, gets the previous item,
                            // index-1, and the side image, which slides in, gets the new current
                            // item. From index 0, for example, a left swipe loads items 0 and 1.
                            int listBeansIndex0 = listBeansIndex[0];
                            String productLogoStr1 = listBeans.get(listBeansIndex0 - 1).getProductLogo();
                            Glide.with(PictureUtils.getGlideContext(activity)).load(productLogoStr1)
                                    .into(iv_product_list_item1);

                            String productLogoStr2 = listBeans.get(listBeansIndex0).getProductLogo();
                            Glide.with(PictureUtils.getGlideContext(activity)).load(productLogoStr2)
                                    .into(iv_product_list_item2);
                        }

                        //商品条：主商品文本UI
                        productListTitleUiCreate(listBeans, listBeansIndex);
                        break;
                    }
                }
                return true;
            }
        });
    }

    //商品条：主商品文本UI
    private void productListTitleUiCreate(ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> listBeans,
                                          int[] listBeansIndex) {
        // Reads the item at the index shared with the touch listener and fills in grade, name and
        // price. Missing values become empty text.
        int listBeansIndex0 = listBeansIndex[0];

        //获取当前主商品等级，商品名称，商品价格
        String productGradeStr = listBeans.get(listBeansIndex0).getProductLevel();
        String productTitleStr = listBeans.get(listBeansIndex0).getProductName();
        String productPriceStr = listBeans.get(listBeansIndex0).getPrice();

        productGradeStr = TextUtils.isEmpty(productGradeStr) ? "" : productGradeStr;
        productTitleStr = TextUtils.isEmpty(productTitleStr) ? "" : productTitleStr;
        productPriceStr = TextUtils.isEmpty(productPriceStr) ? "" : productPriceStr;

        //商品条：主商品等级UI
        if (TextUtils.isEmpty(productGradeStr)) {
            // An empty grade hides the badge with INVISIBLE, so the title keeps its position.
            tv_product_list_grade.setVisibility(View.INVISIBLE);
        } else {
            tv_product_list_grade.setVisibility(View.VISIBLE);

            // The first four entries of ConfigData.level2ProductGrades pick the badge image in
            // order. A grade that matches none of them keeps whatever background was set before.
            String[] level2ProductGrades = ConfigData.level2ProductGrades;
            if (productGradeStr.equals(level2ProductGrades[0])) {
                tv_product_list_grade.setBackgroundResource(R.mipmap.try_ssr);
            } else if (productGradeStr.equals(level2ProductGrades[1])) {
                tv_product_list_grade.setBackgroundResource(R.mipmap.try_sr);
            } else if (productGradeStr.equals(level2ProductGrades[2])) {
                tv_product_list_grade.setBackgroundResource(R.mipmap.try_r);
            } else if (productGradeStr.equals(level2ProductGrades[3])) {
                tv_product_list_grade.setBackgroundResource(R.mipmap.try_n);
            }
        }

        tv_product_list_title.setText(productTitleStr);
        tv_product_list_price.setText(productPriceStr);
    }

    //商品条：主商品动画特效
    private boolean productListAnimIsInExe = false;

    /**
     * Returns true and does nothing when an animation is already running. Otherwise it starts one
     * and returns false. The busy flag is set before the animators start and is cleared by a
     * DelayTimingUtil callback after 1000 ms, the length of every animation here, so the strip
     * accepts roughly one swipe per second.
     */
    private boolean productListAnim(int leftOrRight) {
        //0=向左，1=向右

        if (productListAnimIsInExe)
            return true;

        productListAnimIsInExe = true;

        // 0, a left swipe: the main image moves 300 left and 150 down while it shrinks and fades
        // to half, and the side image slides in from 1000 to 0.
        if (leftOrRight == 0) {
            //商品条：主商品logo，水平平移动画
            AnimUtils.propertyPanAnimation(iv_product_list_item1, 0, -300, 1000);
            //商品条：主商品logo，垂直平移动画
            AnimUtils.propertyVerticalPanAnimation(iv_product_list_item1, 0, 150, 1000);
            //商品条：主商品logo，缩放动画
            ObjectAnimator[] item1AnimList = AnimUtils.propertyScalingAnimation(iv_product_list_item1, 1, 0.5f, 1000);
            //商品条：主商品logo，透明度动画
            AnimUtils.propertyTransparencyAnimation(iv_product_list_item1, 1, 0.5f, 1000);


            //商品条：下一个商品logo，水平平移动画
            AnimUtils.propertyPanAnimation(iv_product_list_item2, 1000, 0, 1000);


            // After 1000 ms the scaling animators are paused, only on API 19 and up because
            // ObjectAnimator.pause needs KITKAT, and then the busy flag is cleared.
            DelayTimingUtil.getInstance().delay(1000, new DelayTimingUtil.CallListener() {
                @Override
                public void call(String id, String msg) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        for (int i = 0; i < item1AnimList.length; i++) {
                            item1AnimList[i].pause();
                        }
                    }


                    productListAnimIsInExe = false;
                }
            });
        } else {
            //商品条：主商品logo，水平平移动画
            AnimUtils.propertyPanAnimation(iv_product_list_item1, -300, 0, 1000);
            //商品条：主商品logo，垂直平移动画
            AnimUtils.propertyVerticalPanAnimation(iv_product_list_item1, 150, 0, 1000);
            //商品条：主商品logo，缩放动画
            ObjectAnimator[] item1AnimList = AnimUtils.propertyScalingAnimation(iv_product_list_item1, 0.5f, 1, 1000);
            //商品条：主商品logo，透明度动画
            AnimUtils.propertyTransparencyAnimation(iv_product_list_item1, 0.5f, 1, 1000);


            //商品条：下一个商品logo，水平平移动画
            AnimUtils.propertyPanAnimation(iv_product_list_item2, 0, 1000, 1000);


            // The mirror of the left case: the main image returns from -300, 150, half size and
            // half opacity to its resting state while the side image slides out to 1000. The same
            // 1000 ms timer pauses the scaling animators and clears the flag.
            DelayTimingUtil.getInstance().delay(1000, new DelayTimingUtil.CallListener() {
                @Override
                public void call(String id, String msg) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        for (int i = 0; i < item1AnimList.length; i++) {
                            item1AnimList[i].pause();
                        }
                    }


                    productListAnimIsInExe = false;
                }
            });
        }

        return false;
    }

    //请求二级商品列表
    private void getLevel2ProductList() {
        // The only parameter is blindId, the id as text, so a missing Intent id sends "-1".
        HashMap<String, String> map = new HashMap<>();
        //盲盒ID
        map.put("blindId", id + "");

        LogUtils.print_e("网络请求", "getLevel2ProductList.param=" + new Gson().toJson(map));
        // OnSuccessAndFaultSub wraps the listener, and the success body arrives as a String that
        // is parsed with Gson here.
        NetApi.getLevel2ProductList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A null body becomes "". Gson returns null for empty input, so an empty body ends
                // at the bodyData check with nothing shown.
                result = TextUtils.isEmpty(result) ? "" : result;
                LogUtils.print_e("网络请求", "getLevel2ProductList.ok=" + result);
                //页面已关闭：不再启动购买记录循环等
                if (isDestroyed()) {
                    return;
                }
                GetLevel2ProductListCallBean callBean = new Gson().fromJson(result, GetLevel2ProductListCallBean.class);
                GetLevel2ProductListCallBean.DataBean bodyData = callBean == null ? null : callBean.getData();

                // A null data object leaves the page as it is: no record loop, no strip listener,
                // and the risk text stays hidden.
                if (bodyData != null) {
                    //物品列表
                    ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> listBeans = bodyData.getList();
                    // A null list is treated as empty, which leads to the toast-and-finish branch.
                    listBeans = listBeans == null ? new ArrayList<>() : listBeans;
                    if (listBeans.size() > 0) {
                        //购物记录：动画特效：执行开始
                        buyListAnimStart(listBeans);

                        //商品条：手势滑动切换商品
                        productListGestureListen(listBeans);


                        //*********************************************************
                        //轮播图
                        //*********************************************************
                        BlindBoxBannerAdapter bannerAdap = new BlindBoxBannerAdapter(activity, listBeans);
                        // Horizontal list with a divider, set up once for each successful
                        // response.
                        rv_banner.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                        rv_banner.addItemDecoration(new DividerItemDecoration(activity, RecyclerView.HORIZONTAL));
                        rv_banner.setAdapter(bannerAdap);
                        //开始自动滚动
                        rv_banner.start();


                        //*********************************************************
                        //风险警示：各等级概率文本
                        //*********************************************************

                        //最终风险警示文本
                        String tvRiskWarningProbabilityNumStr = getString(R.string.blindBox_riskWarning_probabilityNum_prefix);
                        //等级循环
                        String[] level2ProductGrades = ConfigData.level2ProductGrades;
                        // Builds the prefix followed by, for each grade in ConfigData order, the
                        // first item with that grade written as grade, paragraph text, probability
                        // and a comma. A grade with no item adds nothing. With grades G1 and G2,
                        // an item at G1 with 1% and items at G2 with 5% and then 3%, the result is
                        // prefix, G1 part with 1%, G2 part with 5%, and the trailing comma is cut
                        // afterwards.
                        for (int i = 0; i < level2ProductGrades.length; i++) {
                            //当前循环等级
                            String level2ProductGradesStr = level2ProductGrades[i];

                            //物品循环
                            for (int j = 0; j < listBeans.size(); j++) {
                                GetLevel2ProductListCallBean.DataBean.ListBean itemBean = listBeans.get(j);

                                //商品等级
                                String itemBeanProductLevel = itemBean.getProductLevel();
                                itemBeanProductLevel = TextUtils.isEmpty(itemBeanProductLevel) ? "" : itemBeanProductLevel;

                                // Matching uses exact equals, so an item with an empty level never
                                // matches a non-empty grade.
                                if (!itemBeanProductLevel.equals(level2ProductGradesStr)) {
                                    //等级不相等，跳过
                                    continue;
                                } else {
                                    //概率百分比
                                    String itemBeanProbability = itemBean.getProbability();
                                    itemBeanProbability = TextUtils.isEmpty(itemBeanProbability) ? "" : itemBeanProbability;

                                    //拼接的文本：等级 + 分段文本 + 概率 + 逗号
                                    String concatenationText =
                                            itemBeanProductLevel +
                                                    getString(R.string.blindBox_riskWarning_probabilityNum_paragraph)
                                                    + itemBeanProbability + ",";

                                    tvRiskWarningProbabilityNumStr = tvRiskWarningProbabilityNumStr + concatenationText;

                                    // Only the first matching item for each grade is used, and
                                    // later items of that grade are skipped.
                                    break;
                                }
                            }
                        }

                        //去除末尾的逗号
                        if (tvRiskWarningProbabilityNumStr.endsWith(",")) {
                            // Removes the final comma. If no grade matched, the text is just the
                            // prefix.
                            tvRiskWarningProbabilityNumStr =
                                    tvRiskWarningProbabilityNumStr.substring(0, tvRiskWarningProbabilityNumStr.length() - 1);
                        }

                        //风险警示文本赋值
                        tv_risk_warning_probabilityNum.setText(tvRiskWarningProbabilityNumStr);
                        //风险警示
                        tv_risk_warning_probabilityNum.setVisibility(View.VISIBLE);
                    } else {
                        //没有二级物品：提示并关闭页面
                        ToastUtil.showShort(activity, getString(R.string.blindBox_tip_level2Product_null));
                        // An empty product list ends the page after the toast.
                        finish();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures are only logged and shown as a toast. The page stays open with the risk
                // text hidden and no strip listener.
                errorMsg = TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
                LogUtils.print_e("网络请求", "getLevel2ProductList.err=" + errorMsg);
                ToastUtil.showShort(MyApplication.context, errorMsg);
            }
        }));
    }

    //请求更多惊喜（一级商品列表）
    private void getMoreSurprisesList() {
        // Sent with no parameters, so this list does not depend on the box id.
        HashMap<String, String> map = new HashMap<>();

        LogUtils.print_e("网络请求", "getMoreSurprisesList.param=" + new Gson().toJson(map));
        NetApi.getLevel1ProductList(map, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                result = TextUtils.isEmpty(result) ? "" : result;
                LogUtils.print_e("网络请求", "getMoreSurprisesList.ok=" + result);
                // Parsed the same way as the level-2 response. A null data object leaves the grid
                // without an adapter.
                GetLevel1ProductListCallBean callBean = new Gson().fromJson(result, GetLevel1ProductListCallBean.class);
                GetLevel1ProductListCallBean.DataBean bodyData = callBean == null ? null : callBean.getData();

                if (bodyData != null) {
                    //更多惊喜
                    ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> listBeans = bodyData.getList();
                    listBeans = listBeans == null ? new ArrayList<>() : listBeans;

                    // An empty list still gets an adapter, which gives an empty grid.
                    BlindBoxMoreAdapter hotAdapter = new BlindBoxMoreAdapter(activity, listBeans);
                    rv_more_surprises.setAdapter(hotAdapter);
                    //设置监听器
                    ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> finalListBeans = listBeans;
                    hotAdapter.setItemClickListener(new BlindBoxMoreAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            //跳转到盲盒详细
                            BehaviorUtils.jumpBlindBoxPage(activity, finalListBeans.get(position));
                        }
                    });
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the error appears as a toast and the grid stays empty.
                errorMsg = TextUtils.isEmpty(errorMsg) ? "" : errorMsg;
                LogUtils.print_e("网络请求", "getMoreSurprisesList.err=" + errorMsg);
                ToastUtil.showShort(MyApplication.context, errorMsg);
            }
        }));
    }
}
