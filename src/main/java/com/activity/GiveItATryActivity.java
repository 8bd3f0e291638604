/*
 * Plays a "magic box" animation while a blind-box draw result is fetched, then reveals the prize
 * or prizes. onCreate runs initConfig, then initData, which reads the box id, order id and draw
 * type from the Intent, then initView, which binds views and starts the network request. Without
 * an order id it runs the trial request getLevel2ProductList; with one it runs lottery. A Handler
 * loop first pans the box up and down; tapping the box switches the loop to a shake that ends only
 * when enough swings have passed and a network callback has set level2ProductBean.
 * trialEndAnimStart then fades the box out and shows the end page. A failed request, or an empty
 * trial list, shows a toast and finishes the page.
 */
package com.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.application.MyApplication;
import com.bean.call.GetLevel2ProductListCallBean;
import com.bean.call.LotteryCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.data.ConfigData;
import com.google.gson.Gson;
import com.util.AnimUtils;
import com.util.DataUtils;
import com.util.DelayTimingUtil;
import com.util.LogUtils;
import com.util.PictureUtils;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 试一试
 */
public class GiveItATryActivity extends BaseCompatActivity {

    /**
     * Layout resource handed to setContentView before any findViewById in initView.
     */
    private final int layout = R.layout.activity_give_it_a_try;
    private Activity activity;

    //界面控件
    private ImageView iv_magic_box;//魔法盒
    private TextView tv_magic_box_desc;//盲盒描述
    private View ll_trial_end_page;//试一试结束页
    private ImageView iv_trial_end_return;//结束页返回按钮
    private View ll_trial_end_congrats;//恭喜~~
    private View ll_trial_end_product;//商品容器
    private View rl_trial_end_product_1num;//抽1个
    private ImageView iv_trial_results;//试一试结果
    private ImageView iv_level2_product_logo;//商品图片
    private TextView tv_level2_product_grade;//商品等级
    private View rl_trial_end_product_5num;//抽5个
    private ImageView iv_level2_product_logo1;//商品图片
    private TextView tv_level2_product_grade1;//商品等级
    private TextView tv_level2_product_title1;//商品名称
    private TextView tv_level2_product_price1;//商品价格
    private ImageView iv_level2_product_logo2;//商品图片
    private TextView tv_level2_product_grade2;//商品等级
    private TextView tv_level2_product_title2;//商品名称
    private TextView tv_level2_product_price2;//商品价格
    private ImageView iv_level2_product_logo3;//商品图片
    private TextView tv_level2_product_grade3;//商品等级
    private TextView tv_level2_product_title3;//商品名称
    private TextView tv_level2_product_price3;//商品价格
    private ImageView iv_level2_product_logo4;//商品图片
    private TextView tv_level2_product_grade4;//商品等级
    private TextView tv_level2_product_title4;//商品名称
    private TextView tv_level2_product_price4;//商品价格
    private ImageView iv_level2_product_logo5;//商品图片
    private TextView tv_level2_product_grade5;//商品等级
    private TextView tv_level2_product_title5;//商品名称
    private TextView tv_level2_product_price5;//商品价格
    private TextView tv_level2_product_title;//商品名称
    private View ll_level2_product_price;//商品价格容器
    private TextView tv_level2_product_price;//商品价格
    private View ll_trial_end_bottom;//结束页底部

    //数据变量
    private long id;
    /**
     * Long.MIN_VALUE, the default in initData, means no order id was passed. initView and
     * level2productUiInit test for it to choose between result mode and trial mode.
     */
    private long orderId;//订单ID
    /**
     * Defaults to -1 when absent. lottery maps 0 to rule "1", 1 to rule "2" and anything else to
     * "". level2productUiInit treats any value other than 0 as the five-item layout.
     */
    private int orderType;//抽取方式;0：抽一次;1：抽5次
    /**
     * Shared between the network callbacks and the shake loop. It stays null until a response
     * arrives. In result mode lottery stores an empty bean purely as the arrival marker, and the
     * real items go straight into the views.
     */
    private GetLevel2ProductListCallBean.DataBean.ListBean level2ProductBean;//接口返回当次抽取到的商品
    /**
     * The four lists are parallel and filled in the same order in initView. Index 0 holds the
     * single-draw views, and indices 1 to 5 hold the five-draw slots. lottery relies on this
     * layout when it maps a list position to a slot.
     */
    ArrayList<ImageView> iv_level2_product_logos = new ArrayList<>();
    ArrayList<TextView> tv_level2_product_grades = new ArrayList<>();
    ArrayList<TextView> tv_level2_product_titles = new ArrayList<>();
    ArrayList<TextView> tv_level2_product_prices = new ArrayList<>();
    //动画变量
    private int magicBox_handler_count1 = 0;
    private int magicBox_handler_count2 = 0;
    /**
     * Chooses the branch taken in magicBox_handler_exe. It changes only through magicBoxAnimStart.
     */
    private int magicBox_stage = 1;//1：魔法盒左右移动;2:摇晃直到停止;
    /**
     * Every loop step is posted with this one code, so a single removeMessages call cancels
     * whatever step is pending.
     */
    private final int magicBox_handler_what = 1;
    /**
     * Pan step, 1000 ms. Used both as the animation duration and as the delay before the next
     * step, so the moves run back to back.
     */
    private final long magicBox_handler_time1 = 1000;
    /**
     * Shake step, 100 ms, used the same way as the pan step.
     */
    private final long magicBox_handler_time2 = 100;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the field, here the
     * thread constructing the activity. Every message, whatever its content, runs exactly one
     * animation step.
     */
    private Handler magicBox_handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            magicBox_handler_exe();
        }
    };
    /**
     * The most recent animator started by the loop, kept so the tap handler can pause it.
     */
    private ObjectAnimator magicBox_anim;

    /**
     * 页面=试一试
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initConfig and initData must run before initView, because initView reads orderId and
        // orderType to choose the request and the layout.
        super.onCreate(savedInstanceState);
        setContentView(layout);
        initConfig();
        initData();
        initView();
    }

    /**
     * 初始化配置
     */
    private void initConfig(){
        activity = this;
        fullScreen(activity);//隐藏导航栏
        statusbarTextIconColorSet(true);//设置状态栏图标的颜色;true:黑色;false:白色
        // Sizes the custom status bar placeholder to the device, which matters because fullScreen
        // lets content draw under the system bars.
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));//自定义的状态视图根据手机型号适配高度
    }

    /**
     * 初始化数据
     */
    private void initData(){
        //接收页面传参
        id = getIntent().getLongExtra(PageEnterParamKeyName.id, -1);
        // Long.MIN_VALUE serves as the "absent" sentinel, since -1 is already the default for id.
        // Extras must be stored as long for id and orderId and as int for orderType, otherwise
        // these getters return their defaults.
        orderId = getIntent().getLongExtra(PageEnterParamKeyName.orderId, Long.MIN_VALUE);
        orderType = getIntent().getIntExtra(PageEnterParamKeyName.orderType, -1);//0：抽一次;1：抽5次
    }

    /**
     * 初始化视图
     */
    private void initView(){
        //find
        iv_magic_box = findViewById(R.id.iv_magic_box);//魔法盒
        tv_magic_box_desc = findViewById(R.id.tv_magic_box_desc);//盲盒描述
        ll_trial_end_page = findViewById(R.id.ll_trial_end_page);//试一试结束页
        iv_trial_end_return = findViewById(R.id.iv_trial_end_return);//结束页返回按钮
        ll_trial_end_congrats = findViewById(R.id.ll_trial_end_congrats);//恭喜~~
        ll_trial_end_product = findViewById(R.id.ll_trial_end_product);//商品容器
        rl_trial_end_product_1num = findViewById(R.id.rl_trial_end_product_1num);//抽1个
        iv_trial_results = findViewById(R.id.iv_trial_results);//试一试结果
        iv_level2_product_logo = findViewById(R.id.iv_level2_product_logo);//商品图片
        tv_level2_product_grade = findViewById(R.id.tv_level2_product_grade);//商品等级
        rl_trial_end_product_5num = findViewById(R.id.rl_trial_end_product_5num);//抽5个
        iv_level2_product_logo1 = findViewById(R.id.iv_level2_product_logo1);//商品图片
        tv_level2_product_grade1 = findViewById(R.id.tv_level2_product_grade1);//商品等级
        tv_level2_product_title1 = findViewById(R.id.tv_level2_product_title1);//商品名称
        tv_level2_product_price1 = findViewById(R.id.tv_level2_product_price1);//商品价格
        iv_level2_product_logo2 = findViewById(R.id.iv_level2_product_logo2);//商品图片
        tv_level2_product_grade2 = findViewById(R.id.tv_level2_product_grade2);//商品等级
        tv_level2_product_title2 = findViewById(R.id.tv_level2_product_title2);//商品名称
        tv_level2_product_price2 = findViewById(R.id.tv_level2_product_price2);//商品价格
        iv_level2_product_logo3 = findViewById(R.id.iv_level2_product_logo3);//商品图片
        tv_level2_product_grade3 = findViewById(R.id.tv_level2_product_grade3);//商品等级
        tv_level2_product_title3 = findViewById(R.id.tv_level2_product_title3);//商品名称
        tv_level2_product_price3 = findViewById(R.id.tv_level2_product_price3);//商品价格
        iv_level2_product_logo4 = findViewById(R.id.iv_level2_product_logo4);//商品图片
        tv_level2_product_grade4 = findViewById(R.id.tv_level2_product_grade4);//商品等级
        tv_level2_product_title4 = findViewById(R.id.tv_level2_product_title4);//商品名称
        tv_level2_product_price4 = findViewById(R.id.tv_level2_product_price4);//商品价格
        iv_level2_product_logo5 = findViewById(R.id.iv_level2_product_logo5);//商品图片
        tv_level2_product_grade5 = findViewById(R.id.tv_level2_product_grade5);//商品等级
        tv_level2_product_title5 = findViewById(R.id.tv_level2_product_title5);//商品名称
        tv_level2_product_price5 = findViewById(R.id.tv_level2_product_price5);//商品价格
        tv_level2_product_title = findViewById(R.id.tv_level2_product_title);//商品名称
        ll_level2_product_price = findViewById(R.id.ll_level2_product_price);//商品价格容器
        tv_level2_product_price = findViewById(R.id.tv_level2_product_price);//商品价格
        ll_trial_end_bottom = findViewById(R.id.ll_trial_end_bottom);//结束页底部

        // Insertion order defines the slot indices: the plain views at 0, then the views suffixed
        // 1 to 5 at positions 1 to 5.
        iv_level2_product_logos.add(iv_level2_product_logo);
        iv_level2_product_logos.add(iv_level2_product_logo1);
        iv_level2_product_logos.add(iv_level2_product_logo2);
        iv_level2_product_logos.add(iv_level2_product_logo3);
        iv_level2_product_logos.add(iv_level2_product_logo4);
        iv_level2_product_logos.add(iv_level2_product_logo5);
        tv_level2_product_grades.add(tv_level2_product_grade);
        tv_level2_product_grades.add(tv_level2_product_grade1);
        tv_level2_product_grades.add(tv_level2_product_grade2);
        tv_level2_product_grades.add(tv_level2_product_grade3);
        tv_level2_product_grades.add(tv_level2_product_grade4);
        tv_level2_product_grades.add(tv_level2_product_grade5);
        tv_level2_product_titles.add(tv_level2_product_title);
        tv_level2_product_titles.add(tv_level2_product_title1);
        tv_level2_product_titles.add(tv_level2_product_title2);
        tv_level2_product_titles.add(tv_level2_product_title3);
        tv_level2_product_titles.add(tv_level2_product_title4);
        tv_level2_product_titles.add(tv_level2_product_title5);
        tv_level2_product_prices.add(tv_level2_product_price);
        tv_level2_product_prices.add(tv_level2_product_price1);
        tv_level2_product_prices.add(tv_level2_product_price2);
        tv_level2_product_prices.add(tv_level2_product_price3);
        tv_level2_product_prices.add(tv_level2_product_price4);
        tv_level2_product_prices.add(tv_level2_product_price5);

        //click
        iv_magic_box.setOnClickListener(new View.OnClickListener() {
            // On the first tap this stops the pan loop, pauses the running animator, and resets
            // the vertical offset to 0. It then removes itself as listener, so later taps cannot
            // start a second shake chain, hides the description and starts stage 2.
            @Override
            public void onClick(View view) {
                //停止魔法盒左右移动动画
                magicBox_handler_remove();

                //停止魔法盒摇晃动画
                try {
                    // ObjectAnimator.pause exists only from API 19. The surrounding try swallows
                    // any exception from the pause so the tap still proceeds.
                    if(Build.VERSION.SDK_INT >= 19)
                        magicBox_anim.pause();
                }catch(Exception e){
                }

                //魔法盒复原
                AnimUtils.propertyVerticalPanAnimation(iv_magic_box, 0,0,0);//魔法盒复原

                //盲盒描述隐藏
                iv_magic_box.setOnClickListener(null);
                // The description is hidden at the same moment the listener is cleared, so the
                // hint disappears once the box can no longer be tapped.
                tv_magic_box_desc.setVisibility(View.GONE);

                //魔法盒动画摇晃
                magicBoxAnimStart(2);
            }
        });

        // Result mode: the results image and the bottom bar are hidden, and lottery fetches the
        // actual draw.
        if(orderId != Long.MIN_VALUE){
            //查看试一试结果-抽1个/抽5个
            iv_trial_results.setVisibility(View.GONE);
            ll_trial_end_bottom.setVisibility(View.GONE);
            lottery();
            // Static flag read by MainActivity. It is set as soon as the result page opens, not
            // when the response arrives.
            MainActivity.blindBoxBuyOkMainJumpTab2IsExe = true;//盲盒购买成功，返回首页跳到tab2页面
        }else{
            //试一试-抽1个
            getLevel2ProductList();
        }

        // The one-item or five-item layout is chosen now, before any response, so the callbacks
        // only fill text and images.
        level2productUiInit();//初始化商品列表和价格显示
        // The pan loop starts in both modes and runs until the tap or onDestroy removes its
        // message.
        magicBoxAnimStart(1);//魔法盒动画左右移动
    }

    /**
     * 魔法盒动画开始执行
     * @param magicBox_stage 1：魔法盒左右移动;2:摇晃直到停止;
     */
    private void magicBoxAnimStart(int magicBox_stage){
        // Posts with delay 0, so the first step of the new stage runs on the next pass of the main
        // loop rather than inside this call.
        this.magicBox_stage = magicBox_stage;
        magicBox_handler.sendEmptyMessageDelayed(magicBox_handler_what, 0);
    }

    /**
     * 魔法盒动画循环执行
     */
    private void magicBox_handler_exe(){
        // Shake stage: every 100 ms the box rotates between -15 and 15 degrees, alternating
        // direction. For example, with orderType 1 at least 30 swings, about 3 s, must pass. Other
        // orders need 15 swings, about 1.5 s. Shaking continues beyond that until the response has
        // arrived.
        if(magicBox_stage == 2){
            //摇晃直到停止
            if((++magicBox_handler_count2) % 2 == 1)
                magicBox_anim = AnimUtils.propertyRotationAnimation(iv_magic_box, -15, 15, magicBox_handler_time2);
            else
                magicBox_anim = AnimUtils.propertyRotationAnimation(iv_magic_box, 15, -15, magicBox_handler_time2);

            //摇晃够次数且接口已返回才结束,抽5个摇晃30次,抽1个摇晃15次
            int max_count1 = orderType == 1 ? 30 : 15;
            // The box stops only when both hold: at least max_count1 swings and level2ProductBean
            // no longer null. level2ProductBean doubles as the "response arrived" flag; after
            // onFault or an empty list the page closes instead.
            if (magicBox_handler_count2 >= max_count1 && level2ProductBean != null) {
                // No new message is posted on this path, so the loop stops here and the end
                // sequence takes over.
                trialEndAnimStart();//试一试结束动画
            }else{
                //继续摇晃
                magicBox_handler.sendEmptyMessageDelayed(magicBox_handler_what, magicBox_handler_time2);
            }
        }else{
            //左右移动
            if((++magicBox_handler_count1) % 2 == 1)
                magicBox_anim = AnimUtils.propertyVerticalPanAnimation(iv_magic_box, 0, 100, magicBox_handler_time1);
            else
                magicBox_anim = AnimUtils.propertyVerticalPanAnimation(iv_magic_box, 100, 0, magicBox_handler_time1);

            //继续左右移动
            magicBox_handler.sendEmptyMessageDelayed(magicBox_handler_what, magicBox_handler_time1);
        }
    }

    /**
     * 魔法盒动画-停止循环
     */
    private void magicBox_handler_remove(){
        // Removes every pending step with the shared code. This stops either stage; an animator
        // already running finishes its current move.
        try{
            magicBox_handler.removeMessages(magicBox_handler_what);
        }catch (Exception e){}
    }

    /**
     * 页面onDestroy
     */
    @Override
    protected void onDestroy(){
        // Clearing the loop here keeps a queued step from animating views of a destroyed activity.
        super.onDestroy();
        magicBox_handler_remove();
    }

    /**
     * 试一试结束动画
     */
    private void trialEndAnimStart(){
        // A chain of nested delays: wait 100 ms, rotate back to 0 over 50 ms, and after 50 ms fade
        // the box out over 500 ms. After a further 500 ms the end page appears and fades and
        // scales in over 500 ms; 500 ms after that the bottom bar slides up. The bottom bar
        // therefore starts moving about 1150 ms after this call.
        DelayTimingUtil.getInstance().delay(100, new DelayTimingUtil.CallListener() {
            @Override
            public void call(String arg0, String arg1) {
                //摇晃直到停止旋转归位
                AnimUtils.propertyRotationAnimation(iv_magic_box, magicBox_handler_count2 % 2 == 1 ? 15 : -15, 0, 50);

                // The box is turned back to upright here. An odd count2 means the last swing went
                // from -15 to 15, so the box sits at 15 and rotates from there. An even count2
                // starts from -15.
                DelayTimingUtil.getInstance().delay(50, new DelayTimingUtil.CallListener() {
                    @Override
                    public void call(String arg0, String arg1) {
                        //盲盒打开透明度动画
                        AnimUtils.propertyTransparencyAnimation(iv_magic_box, 1f, 0f, 500);//魔法盒透明度

                        DelayTimingUtil.getInstance().delay(500, new DelayTimingUtil.CallListener() {
                            @Override
                            public void call(String arg0, String arg1) {
                                //盲盒打开透明度动画完成

                                //试一试结束显示
                                ll_trial_end_page.setVisibility(View.VISIBLE);

                                //返回也动画透明度
                                AnimUtils.propertyTransparencyAnimation(iv_trial_end_return, 0f, 1f, 500);//透明度

                                //商品展示透明度
                                AnimUtils.propertyTransparencyAnimation(ll_trial_end_congrats, 0f, 1f, 500);//透明度

                                //商品展示缩放
                                ObjectAnimator[] productAnimArray = AnimUtils.propertyScalingAnimation(ll_trial_end_product, 0f, 1f, 500);

                                //底部bar隐藏
                                AnimUtils.propertyTransparencyAnimation(ll_trial_end_bottom, 0f, 0f, 0);

                                // Fires once the 500 ms scale-in has run its full length. Each
                                // animator returned by the scaling call is paused, guarded by the
                                // same API 19 check as the tap handler.
                                DelayTimingUtil.getInstance().delay(500, new DelayTimingUtil.CallListener() {
                                    @Override
                                    public void call(String arg0, String arg1) {
                                        //动画展示完成

                                        //停止商品展示动画
                                        if(Build.VERSION.SDK_INT >= 19){
                                            for(int i = 0; i < productAnimArray.length; i ++)
                                                productAnimArray[i].pause();
                                        }

                                        //底部bar显示
                                        AnimUtils.propertyVerticalPanAnimation(ll_trial_end_bottom, 600f, 0, 500);
                                        AnimUtils.propertyTransparencyAnimation(ll_trial_end_bottom, 0f, 1f, 500);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 试一试-抽1个(接口)
     */
    private void getLevel2ProductList(){
        //请求参数
        HashMap<String,String> param = new HashMap<>();
        // The box id is sent as text. When no id was passed it is "-1", the initData default.
        param.put("blindId", id + "");

        //请求接口
        LogUtils.print_e("网络请求","getLevel2ProductList.param=" + new Gson().toJson(param));
        NetApi.getLevel2ProductList(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A null or empty response body is turned into an empty string before it is parsed
                // and logged.
                result = TextUtils.isEmpty(result) ? "": result;
                LogUtils.print_e("网络请求", "getLevel2ProductList.ok=" + result);
                GetLevel2ProductListCallBean callBean = new Gson().fromJson(result, GetLevel2ProductListCallBean.class);
                GetLevel2ProductListCallBean.DataBean dataBean = callBean.getData();
                if(dataBean != null){
                    ArrayList<GetLevel2ProductListCallBean.DataBean.ListBean> list = dataBean.getList();
                    // A missing list is treated as empty, which leads to the toast-and-finish
                    // branch below.
                    list = list == null ? new ArrayList<>() : list;
                    if(list.size() > 0){
                        // One product is picked from the list by probability. Assigning it also
                        // releases the shake loop.
                        level2ProductBean = DataUtils.byProbabilityGetLevel2Product(list);//按概率取得随机一个商品数据
                        String productLogo = level2ProductBean.getProductLogo();//商品图片
                        String productLevel = level2ProductBean.getProductLevel();//商品等级
                        String productName = level2ProductBean.getProductName();//商品名称
                        String price = level2ProductBean.getPrice();//商品价格
                        productName = TextUtils.isEmpty(productName) ? "" : productName;
                        // Null or empty name and price are shown as blank text rather than passed
                        // to setText as null.
                        price = TextUtils.isEmpty(price) ? "" : price;
                        tv_level2_product_title.setText(productName);
                        tv_level2_product_price.setText(price);
                        //商品等级显示
                        if(TextUtils.isEmpty(productLevel)){
                            //没有等级
                            tv_level2_product_grade.setVisibility(View.INVISIBLE);
                        }else{
                            tv_level2_product_grade.setVisibility(View.VISIBLE);
                            // The first four entries of ConfigData.level2ProductGrades map in
                            // order to the four badge images. A level that matches none of them
                            // leaves the badge visible but without a badge image set here.
                            String[] grades = ConfigData.level2ProductGrades;
                            if(productLevel.equals(grades[0])){
                                //显示ssr
                                tv_level2_product_grade.setBackgroundResource(R.mipmap.try_ssr);
                            }else if(productLevel.equals(grades[1])){
                                //显示sr
                                tv_level2_product_grade.setBackgroundResource(R.mipmap.try_sr);
                            }else if(productLevel.equals(grades[2])){
                                //显示r
                                tv_level2_product_grade.setBackgroundResource(R.mipmap.try_r);
                            }else if(productLevel.equals(grades[3])){
                                //显示n
                                tv_level2_product_grade.setBackgroundResource(R.mipmap.try_n);
                            }
                        }

                        //商品图片显示
                        if(TextUtils.isEmpty(productLogo)){
                            //没有图
                            iv_level2_product_logo.setVisibility(View.INVISIBLE);
                        }else{
                            //有图
                            iv_level2_product_logo.setVisibility(View.VISIBLE);
                            // Glide loads the image asynchronously with a context obtained from
                            // the application context. An empty URL takes the branch above and
                            // hides the image instead.
                            Glide.with(PictureUtils.getGlideContext(MyApplication.context)).load(productLogo)
                                    .into(iv_level2_product_logo);
                        }
                    }else{
                        //没有二级物品：提示并关闭页面（魔法盒无物可开）
                        ToastUtil.showShort(activity, getString(R.string.blindBox_tip_level2Product_null));
                        // Finishing also triggers onDestroy, which clears the pending shake step.
                        finish();
                    }
                }
            }
            @Override
            public void onFault(String err) {
                // A null error text is replaced with "" before it is logged and shown as the
                // toast.
                err = TextUtils.isEmpty(err) ? "": err;
                LogUtils.print_e("网络请求","getLevel2ProductList.err=" + err);
                ToastUtil.showShort(MyApplication.context, err);
                // Closes the page with the shake loop still pending; onDestroy removes the loop's
                // message.
                finish();//魔法盒无物可开，关闭页面
            }
        }));
    }

    /**
     * 初始化商品列表和价格显示
     */
    private void level2productUiInit(){
        // In result mode orderType 0 shows the single slot with its title and price, and any other
        // value, including the -1 default, shows the five-slot grid. Trial mode always shows the
        // single slot.
        if(orderId != Long.MIN_VALUE) {
            if (orderType != 0) {
                //抽5个
                rl_trial_end_product_1num.setVisibility(View.GONE);
                tv_level2_product_title.setVisibility(View.GONE);
                ll_level2_product_price.setVisibility(View.GONE);
                rl_trial_end_product_5num.setVisibility(View.VISIBLE);
            } else {
                //抽1个
                rl_trial_end_product_1num.setVisibility(View.VISIBLE);
                tv_level2_product_title.setVisibility(View.VISIBLE);
                ll_level2_product_price.setVisibility(View.VISIBLE);
                rl_trial_end_product_5num.setVisibility(View.GONE);
            }
        }else{
            //试一试-抽1个
            rl_trial_end_product_1num.setVisibility(View.VISIBLE);
            tv_level2_product_title.setVisibility(View.VISIBLE);
            ll_level2_product_price.setVisibility(View.VISIBLE);
            rl_trial_end_product_5num.setVisibility(View.GONE);
        }
    }

    /**
     * 查看试一试结果-抽1个/抽5个(接口)
     */
    private void lottery(){
        //请求参数
        String rule = orderType == 0 ? "1" : (orderType == 1 ? "2" : "");//0：抽一次;1：抽5次;
        HashMap<String,String> param = new HashMap<>();
        // The order id is sent under the key orderNo, alongside the box id, both as text.
        param.put("orderNo", orderId + "");
        param.put("blindId", id + "");
        param.put("rule", rule);

        //请求接口
        LogUtils.print_e("网络请求","lottery.param=" + new Gson().toJson(param));
        NetApi.lottery(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                result = TextUtils.isEmpty(result) ? "": result;
                LogUtils.print_e("网络请求", "lottery.ok=" + result);
                LotteryCallBean callBean = new Gson().fromJson(result, LotteryCallBean.class);
                ArrayList<LotteryCallBean.DataBean> list = callBean.getData();
                list = list == null ? new ArrayList<>() : list;

                //标记接口已返回,魔法盒摇晃可以结束
                level2ProductBean = new GetLevel2ProductListCallBean.DataBean.ListBean();
                // Each returned item fills one slot. For orderType 1, item i goes to slot i + 1,
                // so items 0 to 4 land in the views suffixed 1 to 5. For any other type item 0
                // lands in the single slot at index 0.
                for(int i = 0; i < list.size(); i ++){
                    //数据
                    int i1  = orderType == 1 ? i + 1: i;//第0个一直是隐藏的
                    String productLogo = list.get(i).getProductLogo();//商品图片
                    String productLevel = list.get(i).getProductLevel();//商品等级
                    String productName = list.get(i).getProductName();//商品名称
                    String price = list.get(i).getPrice();//商品价格
                    productName = TextUtils.isEmpty(productName) ? "" : productName;
                    price = TextUtils.isEmpty(price) ? "" : price;

                    //显示
                    tv_level2_product_titles.get(i1).setText(productName);
                    tv_level2_product_prices.get(i1).setText(price);
                    //商品等级显示
                    if(TextUtils.isEmpty(productLevel)){
                        //没有等级
                        tv_level2_product_grades.get(i1).setVisibility(View.INVISIBLE);
                    }else{
                        // Same four-way badge mapping as the trial callback, applied to the slot
                        // chosen by i1.
                        tv_level2_product_grades.get(i1).setVisibility(View.VISIBLE);
                        String[] grades = ConfigData.level2ProductGrades;
                        if(productLevel.equals(grades[0])){
                            //显示ssr
                            tv_level2_product_grades.get(i1).setBackgroundResource(R.mipmap.try_ssr);
                        }else if(productLevel.equals(grades[1])){
                            //显示sr
                            tv_level2_product_grades.get(i1).setBackgroundResource(R.mipmap.try_sr);
                        }else if(productLevel.equals(grades[2])){
                            //显示r
                            tv_level2_product_grades.get(i1).setBackgroundResource(R.mipmap.try_r);
                        }else if(productLevel.equals(grades[3])){
                            //显示n
                            tv_level2_product_grades.get(i1).setBackgroundResource(R.mipmap.try_n);
                        }
                    }
                    //商品图片显示
                    if(TextUtils.isEmpty(productLogo)){
                        //没有图
                        iv_level2_product_logos.get(i1).setVisibility(View.INVISIBLE);
                    }else{
                        //有图
                        iv_level2_product_logos.get(i1).setVisibility(View.VISIBLE);
                        // Each slot's image loads independently and asynchronously. A slot with no
                        // URL is hidden rather than left with an earlier image.
                        Glide.with(PictureUtils.getGlideContext(MyApplication.context))
                                .load(productLogo)
                                .into(iv_level2_product_logos.get(i1));
                    }
                }
            }
            @Override
            public void onFault(String err) {
                // Same failure handling as the trial request: log, toast the error text, and close
                // the page.
                err = TextUtils.isEmpty(err) ? "": err;
                LogUtils.print_e("网络请求","lottery.err=" + err);
                ToastUtil.showShort(MyApplication.context, err);
                finish();//魔法盒无物可开，关闭页面
            }
        }));
    }


    /**
     * 页面入参key名-试一试
     */
    public static class PageEnterParamKeyName{
        public static final String id = "id";//盲盒ID
        public static final String orderId = "orderId";//订单ID
        public static final String orderType = "orderType";//抽取方式: 0：抽一次 1：抽5次
    }


}
