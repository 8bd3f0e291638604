/*
 * Shows the user's coupons as two swipeable pages under a tab strip. onCreate runs setup in a
 * fixed order: window and status-bar setup, reading the launch flag from the Intent, then building
 * the views. The view step shows a toast when no user id is stored. It then fills
 * tablayoutDataList with two tab entries before handing that list to the pager adapter, which
 * sizes itself from the list and gives each page fragment its own entry as an argument.
 */
package com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.activity.base.BaseCompatActivity;
import com.bean.TemplateTablayoutBean;
import com.box.blindbox.R;
import com.fragment.MyCouponFragment1;
import com.fragment.MyCouponFragment2;
import com.fragment.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;
import com.util.SpUtil;
import com.util.ToastUtil;

import java.util.ArrayList;

/**
 * 我的优惠券页面
 */
public class MyCouponActivity extends BaseCompatActivity {

    private final int layout = R.layout.activity_my_coupon;
    /**
     * 页面进入参数名
     */
    public static class PageEnterParamKeyName{
        /**
         * Intent extra key read in initData; when the extra is absent the flag defaults to false.
         */
        public static final String isShowIsCheck = "isShowIsCheck";
        
    }


    /**
     * 模块跳转回调
     */
    public static class CouponChoiceCallPageCall{
        /**
         * Shared constants: an int code and the key names for a coupon's id, price and product
         * name passed as extras.
         */
        public static final int code = 1;

        public static final String paramId = "id";
        public static final String paramPrice = "price";
        public static final String paramProductName = "productName";

    }

    private Activity activity;

    public boolean isShowIsCheck;

    private TabLayout tablayout_tl;
    private ViewPager viewpage_vp;

    /**
     * 动态栏位数据
     */
    private ArrayList<TemplateTablayoutBean> tablayoutDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        
        initConfig();
        
        initData();

        initView();
    }

    private void initConfig(){
        activity = this;

        fullScreen(this);
        statusbarTextIconColorSet(true);
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));

    }

    private void initData(){
        isShowIsCheck = getIntent().getBooleanExtra(PageEnterParamKeyName.isShowIsCheck, false);
        

    }

    private void initView(){
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);


        // An empty or missing stored user id only triggers a short toast; the tabs are still built
        // below.
        if (TextUtils.isEmpty(SpUtil.spGet(activity, SpUtil.KeyName.userId, ""))){
            ToastUtil.showShort(activity, getString(R.string.myCoupon_tip_userId_is_null));
        }
        tablayoutUiCreate();
    }

    /**
     * 动态创建栏位集
     */
    void tablayoutUiCreate(){
        // 源数据
        for (int i = 0; i < 2; i++) {
            // Entry i gets id i and the state "i" as a string, so position 0 maps to the first
            // coupon tab and position 1 to the second.
            TemplateTablayoutBean item = new TemplateTablayoutBean();
            item.setId(i);
            if (i == 0){
                item.setState("0");
                item.setTitle(getString(R.string.myCoupon_tab_item1));
            } else if (i == 1) {
                item.setState("1");
                item.setTitle(getString(R.string.myCoupon_tab_item2));
            }
            // Entries are added to the shared list before the adapter is set, so getCount already
            // reports 2 when the pager first asks; calling this method a second time would append
            // two more entries.
            tablayoutDataList.add(item);
        }

        // TabLayout+ViewPage结合实现切换分页
        tablayout_tl = findViewById(R.id.tablayout_tl);
        viewpage_vp = findViewById(R.id.viewpage_vp);
        viewpage_vp.setAdapter(new TabFragmentAdapter(getSupportFragmentManager()));
        // The TabLayout takes its tab titles from the adapter's getPageTitle, so it shows the two
        // titles set above.
        tablayout_tl.setupWithViewPager(viewpage_vp);
        //保持栏位切换时,没有切换的栏位也在创建状态
        viewpage_vp.setOffscreenPageLimit(tablayoutDataList.size());
    }

    /**
     * Fragment适配器
     */
    class TabFragmentAdapter extends FragmentPagerAdapter {

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            super.destroyItem(container,position,object);
        }

        @Override
        public int getCount() {
            // The page count follows the list, so the pager has as many pages as entries built in
            // tablayoutUiCreate.
            return tablayoutDataList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tablayoutDataList.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {

            // 传入参数
            Bundle bundle = new Bundle();
            // Each fragment reads its own entry under "data_bean".
            bundle.putSerializable("data_bean", tablayoutDataList.get(position));

            // 实例对应标签页
            BaseFragment fragment = null;
            // Only positions 0 and 1 have a fragment class; the list holds two entries, so these
            // are the only positions the pager asks for.
            if (position == 0) {
                fragment = new MyCouponFragment1();
            } else if (position == 1) {
                fragment = new MyCouponFragment2();
            }

            // 传参设置
            fragment.setArguments(bundle);

            return fragment;
        }
    }

}
