/*
 * Builds the home screen: onCreateView inflates the layout, and initView finds the widgets, wires
 * the click handlers and immediately fires requests for the banner, the first-level product grid
 * and the user info. Every request follows the same path: it logs an empty parameter map, calls
 * NetApi with an OnSuccessAndFaultSub, parses the JSON reply with Gson, and on fault logs and
 * toasts the message through the application context. Replies fill the banner and grid, open a
 * blind box page for the hot-recommend and member-gift entries, or store the user id in shared
 * preferences for screens such as the coupon list.
 */
package com.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activity.HotSearchActivity;
import com.activity.ImageActivity;
import com.adapter.HomeProductAdapter;
import com.application.MyApplication;
import com.bean.call.GetBannerCallBean;
import com.bean.call.GetLevel1ProductListCallBean;
import com.bean.call.GetUserInfoCallBean;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.data.ConfigData;
import com.fragment.base.BaseFragment;
import com.google.gson.Gson;
import com.util.BehaviorUtils;
import com.util.InterfaceUtils;
import com.util.LogUtils;
import com.util.PictureUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;
import com.view.NoScrollGridLayoutManager;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends BaseFragment {

    /**
     * Set from getActivity() in onCreateView and used as the context for every intent, adapter and
     * layout manager created in this class.
     */
    private Activity activity;//视图
    private View mView;//视图

    /**
     * Hot-search chips; a click searches for whatever text the chip shows at that moment.
     */
    private TextView tv_hotSearch_item1, tv_hotSearch_item2, tv_hotSearch_item3, tv_hotSearch_item4;
    private Banner banner;
    private View ll_hot_recommendations, ll_must_award_tel, ll_common_problem, ll_online_customer_service;
    /**
     * Product grid whose adapter is replaced by each successful getLevel1ProductList reply.
     */
    private RecyclerView rv_product;

    /**
     * Inflates with a null parent, so the root view's XML layout params are not resolved against
     * the container; initView then runs against this freshly inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取布局
        mView = inflater.inflate(R.layout.fragment_home, null);
        //视图
        activity = getActivity();
        //初始化控件
        initView();
        //返回
        return mView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Runs once per onCreateView, after mView is inflated: it finds the widgets, wires the
        // clicks, and ends by starting the banner, product and user-info loads, so every newly
        // created view repeats those requests.
        tv_hotSearch_item1 = mView.findViewById(R.id.tv_hotSearch_item1);
        tv_hotSearch_item2 = mView.findViewById(R.id.tv_hotSearch_item2);
        tv_hotSearch_item3 = mView.findViewById(R.id.tv_hotSearch_item3);
        tv_hotSearch_item4 = mView.findViewById(R.id.tv_hotSearch_item4);
        banner = mView.findViewById(R.id.banner);
        ll_hot_recommendations = mView.findViewById(R.id.ll_hot_recommendations);
        ll_must_award_tel = mView.findViewById(R.id.ll_must_award_tel);
        ll_common_problem = mView.findViewById(R.id.ll_common_problem);
        ll_online_customer_service = mView.findViewById(R.id.ll_online_customer_service);
        rv_product = mView.findViewById(R.id.rv_product);
        NoScrollGridLayoutManager gridlayoutManager = new NoScrollGridLayoutManager(activity, 2);
        gridlayoutManager.setScrollEnabled(false);
        rv_product.setLayoutManager(gridlayoutManager);
        //控制：热搜
        tv_hotSearch_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText() is read at click time rather than when the listener is set, so the
                // search keyword always matches the chip's current label.
                jumpHotSearchPage(tv_hotSearch_item1.getText().toString());
            }
        });
        tv_hotSearch_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpHotSearchPage(tv_hotSearch_item2.getText().toString());
            }
        });
        tv_hotSearch_item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpHotSearchPage(tv_hotSearch_item3.getText().toString());
            }
        });
        tv_hotSearch_item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpHotSearchPage(tv_hotSearch_item4.getText().toString());
            }
        });
        //控制：热门推荐，跳转到推荐商品的盲盒中
        ll_hot_recommendations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until the reply arrives; getHotRecommend then opens the first
                // product it lists.
                getHotRecommend();
            }
        });
        //控制：入会有好礼，跳转到对应商品的盲盒中
        ll_must_award_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern through getMustPhone: the server reply decides which blind box is
                // opened.
                getMustPhone();
            }
        });
        //控制：常见问题
        ll_common_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page address comes from the server's system config under the question
                // key; ImageActivity opens only when okResult delivers that value, titled with the
                // home_menu_item3 string.
                InterfaceUtils.getSystemConfig(new InterfaceUtils.GetSystemConfigListener() {
                    @Override
                    public void okResult(String value) {
                        Intent intent = new Intent(activity, ImageActivity.class);
                        intent.putExtra(ImageActivity.PageEnterParamKeyName.pageTitle, activity.getString(R.string.home_menu_item3));
                        intent.putExtra(ImageActivity.PageEnterParamKeyName.url, value);
                        activity.startActivity(intent);
                    }
                }, InterfaceUtils.GetSystemConfigKey.question);
            }
        });
        //控制：在线客服
        ll_online_customer_service.setOnClickListener(new View.OnClickListener() {
            // Opening customer service is left to BehaviorUtils, with this activity as the
            // context.
            @Override
            public void onClick(View v) {
                //在线客服
                BehaviorUtils.jumpOnlineCustomerServicePage(activity);
            }
        });
        //获取广告
        getBanner();
        //获取一级商品列表
        getLevel1ProductList();
        //获取用户信息
        getUserInfo();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化视图
     */
    private void initView_banner(ArrayList<GetBannerCallBean.DataBean.ListBean> listBeans) {
        // Builds one URL per bean in order, so listImg and listBeans share indexes. A missing URL
        // is kept as an empty string instead of skipped, because skipping it would shift every
        // later slide against its bean. The loader, the images, the 3000 ms auto-play delay and
        // the click listener are all set before the chained start() call, which begins display
        // with them.
        ArrayList listImg = new ArrayList();
        for (int i = 0; i < listBeans.size(); i++) {
            String banner = listBeans.get(i).getBanner();
            if (TextUtils.isEmpty(banner)) banner = "";
            listImg.add(banner);
        }
        //设置banner样式
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Glide loads each slide from the URL string collected above; the context is first
                // passed through PictureUtils.getGlideContext.
                Glide.with(PictureUtils.getGlideContext(context)).load((String) path).into(imageView);
            }
        });
        //设置图片集合
        banner.setImages(listImg);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes listBeans directly because listImg was built one-to-one from
                // it, e.g. tapping slide 2 reads bean 2. An empty title becomes a single space and
                // an empty link becomes an empty string before ImageActivity is opened with them.
                String carouseName = listBeans.get(position).getCarouseName();
                String bannerH5 = listBeans.get(position).getBannerH5();
                if (TextUtils.isEmpty(carouseName)) carouseName = " ";
                if (TextUtils.isEmpty(bannerH5)) bannerH5 = "";
                Intent intent = new Intent(activity, ImageActivity.class);
                intent.putExtra(ImageActivity.PageEnterParamKeyName.pageTitle, carouseName);
                intent.putExtra(ImageActivity.PageEnterParamKeyName.url, bannerH5);
                activity.startActivity(intent);
            }
        }).start();
        //页面切换监听
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Requests banner data with no parameters. initView_banner runs only when the reply holds a
     * data section with a non-empty list, so a missing or empty list leaves the banner as it was.
     */
    private void getBanner() {
        Map<String, String> params = new HashMap<>();
        //打印请求参数
        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getBanner.param=" + new Gson().toJson(params));
        NetApi.getBanner(params, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String o) {
                        // A null reply is turned into an empty string before it is logged and
                        // parsed.
                        if (TextUtils.isEmpty(o)) o = "";
                        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getBanner.ok=" + o);
                        GetBannerCallBean callBean = new Gson().fromJson(o.toString(), GetBannerCallBean.class);
                        GetBannerCallBean.DataBean dataBean = callBean.getData();
                        if (dataBean != null) {
                            ArrayList<GetBannerCallBean.DataBean.ListBean> listBeans = dataBean.getList();
                            if (listBeans == null) listBeans = new ArrayList<>();
                            if (listBeans.size() > 0) {
                                //初始化控件
                                initView_banner(listBeans);
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) errorMsg = "";
                        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getBanner.err=" + errorMsg);
                        // Toasts through the static context set in MyApplication.initConfig, so
                        // the message does not go through this fragment's activity.
                        ToastUtil.showShort(MyApplication.context, errorMsg);
                    }
                }));
    }

    /**
     * Each successful reply builds a new HomeProductAdapter and replaces the previous one; a null
     * list becomes an empty grid rather than keeping the old items.
     */
    private void getLevel1ProductList() {
        Map<String, String> params = new HashMap<>();
        //打印请求参数
        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getLevel1ProductList.param=" + new Gson().toJson(params));
        NetApi.getLevel1ProductList(params, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String o) {
                        if (TextUtils.isEmpty(o)) o = "";
                        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getLevel1ProductList.ok=" + o);
                        // The reply is parsed into GetLevel1ProductListCallBean; a null data
                        // section leaves the current grid in place.
                        GetLevel1ProductListCallBean callBean = new Gson().fromJson(o.toString(), GetLevel1ProductListCallBean.class);
                        GetLevel1ProductListCallBean.DataBean dataBean = callBean.getData();
                        if (dataBean != null) {
                            ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> listBeans = dataBean.getList();
                            if (listBeans == null) listBeans = new ArrayList<>();
                            HomeProductAdapter adapter = new HomeProductAdapter(activity, listBeans);
                            rv_product.setAdapter(adapter);
                            //列表监听
                            ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> finalListBeans = listBeans;
                            // finalListBeans is a copy because listBeans is reassigned above and
                            // so is not effectively final, which Java requires before the
                            // anonymous listener can capture it.
                            adapter.setItemClickListener(new HomeProductAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Opens the blind box page for the tapped product, e.g.
                                    // position 3 opens the fourth item of the reply.
                                    BehaviorUtils.jumpBlindBoxPage(activity, finalListBeans.get(position));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) errorMsg = "";
                        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getLevel1ProductList.err=" + errorMsg);
                        ToastUtil.showShort(MyApplication.context, errorMsg);
                    }
                }));
    }

    /**
     * Triggered by the hot-recommendation entry. It uses the first-level product reply format and
     * opens only the first product, e.g. a reply with three items opens item 0; an empty or
     * missing list does nothing.
     */
    private void getHotRecommend() {
        Map<String, String> params = new HashMap<>();
        //打印请求参数
        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getHotRecommend.param=" + new Gson().toJson(params));
        NetApi.getHotRecommend(params, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String o) {
                        if (TextUtils.isEmpty(o)) o = "";
                        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getHotRecommend.ok=" + o);
                        // Parsed with the same bean as the product list, since this reply also
                        // carries a product list.
                        GetLevel1ProductListCallBean callBean = new Gson().fromJson(o.toString(), GetLevel1ProductListCallBean.class);
                        GetLevel1ProductListCallBean.DataBean dataBean = callBean.getData();
                        if (dataBean != null) {
                            ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> listBeans = dataBean.getList();
                            if (listBeans == null) listBeans = new ArrayList<>();
                            if (listBeans.size() > 0) {
                                BehaviorUtils.jumpBlindBoxPage(activity, listBeans.get(0));
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) errorMsg = "";
                        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getHotRecommend.err=" + errorMsg);
                        ToastUtil.showShort(MyApplication.context, errorMsg);
                    }
                }));
    }

    /**
     * Same flow as getHotRecommend, but for the ll_must_award_tel entry: the first product in the
     * reply is opened, and an empty list is ignored.
     */
    private void getMustPhone() {
        Map<String, String> params = new HashMap<>();
        //打印请求参数
        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getMustPhone.param=" + new Gson().toJson(params));
        NetApi.getMustPhone(params, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String o) {
                        if (TextUtils.isEmpty(o)) o = "";
                        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getMustPhone.ok=" + o);
                        GetLevel1ProductListCallBean callBean = new Gson().fromJson(o.toString(), GetLevel1ProductListCallBean.class);
                        GetLevel1ProductListCallBean.DataBean dataBean = callBean.getData();
                        if (dataBean != null) {
                            ArrayList<GetLevel1ProductListCallBean.DataBean.ListBean> listBeans = dataBean.getList();
                            if (listBeans == null) listBeans = new ArrayList<>();
                            if (listBeans.size() > 0) {
                                BehaviorUtils.jumpBlindBoxPage(activity, listBeans.get(0));
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) errorMsg = "";
                        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getMustPhone.err=" + errorMsg);
                        ToastUtil.showShort(MyApplication.context, errorMsg);
                    }
                }));
    }

    /**
     * Opens the search result page with the clicked chip's text as the keyword extra, using the
     * fragment's own startActivity.
     */
    private void jumpHotSearchPage(String info) {
        //控制：热搜，跳转到搜索结果页面
        Intent intent = new Intent(activity, HotSearchActivity.class);
        intent.putExtra(HotSearchActivity.PageEnterParamKeyName.keyword, info);
        startActivity(intent);
    }

    /**
     * Requests user info only when no user id is stored yet; a non-empty stored value returns at
     * once. On success the id is saved as text under SpUtil.KeyName.userId, the key that
     * MyCouponFragment1 checks before it loads coupons.
     */
    private void getUserInfo() {
        String userId = SpUtil.spGet(activity, SpUtil.KeyName.userId, "");
        if (!TextUtils.isEmpty(userId)) return;
        Map<String, String> params = new HashMap<>();
        //打印请求参数
        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getUserInfo.param=" + new Gson().toJson(params));
        NetApi.getUserInfo(params, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String o) {
                        if (TextUtils.isEmpty(o)) o = "";
                        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getUserInfo.ok=" + o);
                        GetUserInfoCallBean callBean = new Gson().fromJson(o.toString(), GetUserInfoCallBean.class);
                        GetUserInfoCallBean.DataBean dataBean = callBean.getData();
                        if (dataBean != null) {
                            // Concatenating with an empty string turns the id into its text form,
                            // e.g. 42 becomes "42".
                            String value = "" + dataBean.getId();
                            SpUtil.spSave(MyApplication.context, SpUtil.KeyName.userId, value);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        if (TextUtils.isEmpty(errorMsg)) errorMsg = "";
                        LogUtils.print_e(ConfigData.NetReqLogKeyName, "getUserInfo.err=" + errorMsg);
                        ToastUtil.showShort(MyApplication.context, errorMsg);
                    }
                }));
    }
}
