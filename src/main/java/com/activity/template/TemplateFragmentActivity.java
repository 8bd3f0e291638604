/*
 * Bottom-tab screen whose five footer entries swap TemplateFragment instances in
 * R.id.main_content. Each fragment is created on first selection, added with tag tab1 to tab5, and
 * afterwards only shown or hidden, so its state survives switching. initView looks fragments up by
 * tag before the first setSelect, so after recreation the restored fragments are reused instead of
 * added twice. A click resets every footer icon and label, then setSelect highlights the chosen
 * tab and commits one transaction.
 */
package com.activity.template;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;
import com.fragment.template.TemplateFragment;

public class TemplateFragmentActivity extends BaseCompatActivity {

    private final int layout = R.layout.activity_template_fragment;

    private Activity activity;

    private TextView indexTest1;
    private TextView indexTest2;
    private TextView indexTest3;
    private TextView indexTest4;
    private TextView indexTest5;

    private ImageView indexImage1;
    private ImageView indexImage2;
    private ImageView indexImage3;
    private ImageView indexImage4;
    private ImageView indexImage5;

    /**
     * Each tab stays null until first selected or found by tag in initView; hideFragment and
     * setSelect use null to mean not yet added.
     */
    private Fragment tab1;
    private Fragment tab2;
    private Fragment tab3;
    private Fragment tab4;
    private Fragment tab5;

    /**
     * Tab number from 1 to 5; other values match no case in setSelect.
     */
    private int select = 1;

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

        // These footer views must be found before setSelect runs below, since setSelect recolours
        // them.
        indexTest1 = findViewById(R.id.footer_1_text);
        indexTest2 = findViewById(R.id.footer_2_text);
        indexTest3 = findViewById(R.id.footer_3_text);
        indexTest4 = findViewById(R.id.footer_4_text);
        indexTest5 = findViewById(R.id.footer_5_text);

        indexImage1 = findViewById(R.id.footer_1_image);
        indexImage2 = findViewById(R.id.footer_2_image);
        indexImage3 = findViewById(R.id.footer_3_image);
        indexImage4 = findViewById(R.id.footer_4_image);
        indexImage5 = findViewById(R.id.footer_5_image);

        MainActivityOnClickListener mainActivityOnClickListener = new MainActivityOnClickListener();
        findViewById(R.id.footer_1_linear).setOnClickListener(mainActivityOnClickListener);
        findViewById(R.id.footer_2_linear).setOnClickListener(mainActivityOnClickListener);
        findViewById(R.id.footer_3_linear).setOnClickListener(mainActivityOnClickListener);
        findViewById(R.id.footer_4_linear).setOnClickListener(mainActivityOnClickListener);
        findViewById(R.id.footer_5_linear).setOnClickListener(mainActivityOnClickListener);

        // 页面重建时接回系统恢复的各tab，不再重复添加
        FragmentManager restored = getSupportFragmentManager();
        // The tags must match those passed to transaction.add in setSelect, or restored fragments
        // would be missed and new copies stacked on top.
        tab1 = restored.findFragmentByTag("tab1");
        tab2 = restored.findFragmentByTag("tab2");
        tab3 = restored.findFragmentByTag("tab3");
        tab4 = restored.findFragmentByTag("tab4");
        tab5 = restored.findFragmentByTag("tab5");
        Intent intent = getIntent();
        // Missing extra defaults to tab 1. An out-of-range value, say 7, hides every tab and
        // highlights none, leaving main_content empty.
        select = intent.getIntExtra("select",1);
        setSelect(select);
    }

    /**
     * Only forwards to super, which saves the fragment manager state that the tag lookup in
     * initView depends on.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * One listener serves all five footer containers and chooses the tab by the clicked view's id.
     */
    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Resetting first leaves only the newly selected tab highlighted after setSelect.
            resetTextImg();
            switch (v.getId()) {
                case R.id.footer_1_linear:
                    setSelect(1);
                    break;
                case R.id.footer_2_linear:
                    setSelect(2);
                    break;
                case R.id.footer_3_linear:
                    setSelect(3);
                    break;
                case R.id.footer_4_linear:
                    setSelect(4);
                    break;
                case R.id.footer_5_linear:
                    setSelect(5);
                    break;
            }
        }
    }

    public void setSelect(int i){
        FragmentManager fm = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        // 隐藏所有fragment
        hideFragment(transaction);
        switch (i){
            case 1:
                // First visit: create and add with its tag. Later visits only show the existing
                // instance.
                if (tab1 == null) {
                    tab1 = new TemplateFragment();
                    transaction.add(R.id.main_content, tab1, "tab1");
                } else {
                    transaction.show(tab1);
                }
                // The selected icon matches the one in resetTextImg, so only the label colour,
                // _343343 against _9999a1, marks the active tab.
                indexImage1.setImageResource(R.mipmap.ic_launcher);
                indexTest1.setTextColor(getResources().getColor(R.color._343343));
                break;
            case 2:
                if (tab2 == null) {
                    tab2 = new TemplateFragment();
                    transaction.add(R.id.main_content, tab2, "tab2");
                } else {
                    transaction.show(tab2);
                }
                indexImage2.setImageResource(R.mipmap.ic_launcher);
                indexTest2.setTextColor(getResources().getColor(R.color._343343));
                break;
            case 3:
                if (tab3 == null) {
                    tab3 = new TemplateFragment();
                    transaction.add(R.id.main_content, tab3, "tab3");
                } else {
                    transaction.show(tab3);
                }
                indexImage3.setImageResource(R.mipmap.ic_launcher);
                indexTest3.setTextColor(getResources().getColor(R.color._343343));
                break;
            case 4:
                if (tab4 == null) {
                    tab4 = new TemplateFragment();
                    transaction.add(R.id.main_content, tab4, "tab4");
                } else {
                    transaction.show(tab4);
                }
                indexImage4.setImageResource(R. mipmap.ic_launcher);
                indexTest4.setTextColor(getResources().getColor(R.color._343343));
                break;
            case 5:
                if (tab5 == null) {
                    tab5 = new TemplateFragment();
                    transaction.add(R.id.main_content, tab5, "tab5");
                } else {
                    transaction.show(tab5);
                }
                indexImage5.setImageResource(R.mipmap.ic_launcher);
                indexTest5.setTextColor(getResources().getColor(R.color._343343));
                break;
        }
        // commit schedules the transaction rather than running it at once.
        transaction.commit();

        new Handler().postDelayed(new Runnable() {
            public void run() {
            }
        }, 1000);
    }

    // 隐藏所有fragment
    private void hideFragment(FragmentTransaction transaction){
        // Only tabs already created are hidden. The chosen tab is then re-shown in the same
        // transaction, so its hide and show cancel out.
        if(tab1 != null){
            transaction.hide(tab1);
        }
        if(tab2 != null){
            transaction.hide(tab2);
        }
        if(tab3 != null){
            transaction.hide(tab3);
        }
        if(tab4 != null){
            transaction.hide(tab4);
        }
        if(tab5 != null){
            transaction.hide(tab5);
        }
    }

    // 重置文字与图片颜色
    public void resetTextImg(){
        // The click listener calls this before setSelect. The first setSelect from initView does
        // not, so the other tabs keep the layout's own initial colours.
        indexImage1.setImageResource(R.mipmap.ic_launcher);
        indexImage2.setImageResource(R.mipmap.ic_launcher);
        indexImage3.setImageResource(R.mipmap.ic_launcher);
        indexImage4.setImageResource(R.mipmap.ic_launcher);
        indexImage5.setImageResource(R.mipmap.ic_launcher);

        indexTest1.setTextColor(getResources().getColor(R.color._9999a1));
        indexTest2.setTextColor(getResources().getColor(R.color._9999a1));
        indexTest3.setTextColor(getResources().getColor(R.color._9999a1));
        indexTest4.setTextColor(getResources().getColor(R.color._9999a1));
        indexTest5.setTextColor(getResources().getColor(R.color._9999a1));
    }

    /**
     * 加载初始数据
     */
    private void initData(){

    }

}
