/*
 * Tabbed pager screen. tablayoutUiCreate fills tablayoutDataList with three beans, each holding an
 * id, a state and a title. It then gives the ViewPager a FragmentPagerAdapter and links the
 * TabLayout to the pager. The adapter reads this same list for page count, tab titles and the bean
 * handed to each TemplateFragment, so the list must be filled before setAdapter.
 */
package com.activity.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.activity.base.BaseCompatActivity;
import com.bean.TemplateTablayoutBean;
import com.box.blindbox.R;
import com.fragment.template.TemplateFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * 模版 tablayout viewpage
 */
public class TemplateTablayoutVpActivity extends BaseCompatActivity {

    private final int layout = R.layout.activity_template_tablayout_vp;

    private Activity activity;

    private TabLayout tablayout_tl;

    private ViewPager viewpage_vp;

    /**
     * The list is only ever appended to, never cleared, so a second call to tablayoutUiCreate
     * would add three more beans and three more pages.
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

    /**
     * 类公共配置 配置类共有的属性
     */
    private void initConfig(){
        activity = this;
        fullScreen(this);
        statusbarTextIconColorSet(true);
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    /**
     * 初始化或加载视图
     */
    private void initView(){
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);

        tablayoutUiCreate();
    }

    void tablayoutUiCreate(){
        // Ids run from 0 to 2, and each state is the same number stored as a string.
        for (int i = 0; i < 3; i++) {
            TemplateTablayoutBean templateTablayoutBean = new TemplateTablayoutBean();
            templateTablayoutBean.setId(i);

            if(i == 0){
                templateTablayoutBean.setState("0");
                templateTablayoutBean.setTitle("通知");
            }else if(i == 1){
                templateTablayoutBean.setState("1");
                templateTablayoutBean.setTitle("客户");
            }else if(i == 2){
                templateTablayoutBean.setState("2");
                templateTablayoutBean.setTitle("部门");
            }

            tablayoutDataList.add(templateTablayoutBean);
        }

        tablayout_tl = findViewById(R.id.tablayout_tl);
        viewpage_vp = findViewById(R.id.viewpage_vp);
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager());
        viewpage_vp.setAdapter(tabFragmentAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // be set before this call.
        tablayout_tl.setupWithViewPager(viewpage_vp);

        // With three pages a limit of 3 exceeds the two neighbours any page can have, so every
        // page stays alive once created.
        viewpage_vp.setOffscreenPageLimit(tablayoutDataList.size());
    }

    /**
     * 加载初始数据
     */
    private void initData(){


    }

    class TabFragmentAdapter extends FragmentPagerAdapter {

        public TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Only forwards to FragmentPagerAdapter, which detaches the fragment rather than removing
         * it, so it can be reattached later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The page count follows the list size, so pages and tabs always match the beans.
            return tablayoutDataList.size();
        }

        // 设置标题
        @Override
        public CharSequence getPageTitle(int position) {
            return tablayoutDataList.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its fragment manager has no fragment
            // for that position. Passing the bean as an argument lets it survive recreation, and
            // putSerializable needs the bean to be Serializable.
            Bundle bundle = new Bundle();
            // The fragment finds it under "data_bean".
            bundle.putSerializable("data_bean",tablayoutDataList.get(position));
            TemplateFragment templateFragment = new TemplateFragment();
            templateFragment.setArguments(bundle);
            return templateFragment;
        }

    }
}
