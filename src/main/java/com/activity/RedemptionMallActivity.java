/*
 * Hosts five tabs in one container, each chosen by a footer button. The footer listener resets all
 * five button styles, then setSelect hides every tab fragment it holds and shows or adds the
 * chosen one in a single transaction. The tab fields also record which fragments already exist, so
 * a tab is created only on its first selection and only shown afterwards. After recreation,
 * initView recovers existing tabs by tag before the first setSelect, so they are shown rather than
 * added again. The starting tab comes from the select extra.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;
import com.fragment.Tab3Fragment;
import com.fragment.template.TemplateFragment;

public class RedemptionMallActivity extends BaseCompatActivity {
    private final int layout = R.layout.activity_redemption_mall;//layout视图
    private Activity activity;//Activity上下文

    private TextView indexTest1,indexTest2,indexTest3,indexTest4,indexTest5;
    private ImageView indexImage1,indexImage2,indexImage3,indexImage4,indexImage5;

    /**
     * Starting tab number; set from the Intent in initView and not updated by later footer clicks.
     */
    private int select = 1;
    /**
     * Null until that tab is first added or found by tag; setSelect and hideFragment test these
     * fields to choose between add, show and hide.
     */
    private Fragment tab1,tab2,tab3,tab4,tab5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        initConfig();//初始化配置
        initData();//初始化数据
        initView();//初始化视图
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        //Activity上下文
        activity = this;

        //隐藏头部
        fullScreen(this);
        //设置状态栏文字图标颜色
        statusbarTextIconColorSet(true);
        //全面屏设备自定义状态栏高度，自适应顶部挖孔
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    /**
     * 初始化数据
     */
    private void initData() {


    }

    /**
     * Shared by all five footer containers; the reset runs before every switch so only the chosen
     * button keeps the selected text colour.
     */
    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            resetTextImg();
            // A view id other than the five footer ids leaves everything as the reset made it.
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

    /**
     * 初始化视图
     */
    private void initView() {

        //大标题
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        tv_page_title_title.setText("兑换商城");
        tv_page_title_title.setGravity(Gravity.CENTER_VERTICAL);


        //底部栏初始化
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

        MainActivityOnClickListener listener = new MainActivityOnClickListener();
        findViewById(R.id.footer_1_linear).setOnClickListener(listener);
        findViewById(R.id.footer_2_linear).setOnClickListener(listener);
        findViewById(R.id.footer_3_linear).setOnClickListener(listener);
        findViewById(R.id.footer_4_linear).setOnClickListener(listener);
        findViewById(R.id.footer_5_linear).setOnClickListener(listener);


        // 页面重建时接回系统恢复的各tab，不再重复添加
        FragmentManager restored = getSupportFragmentManager();
        // The tags match the ones setSelect passes to add, so fragments the FragmentManager
        // restored after recreation are reused instead of being added a second time.
        tab1 = restored.findFragmentByTag("tab1");
        tab2 = restored.findFragmentByTag("tab2");
        tab3 = restored.findFragmentByTag("tab3");
        tab4 = restored.findFragmentByTag("tab4");
        tab5 = restored.findFragmentByTag("tab5");
        Intent intent = getIntent();
        // Defaults to tab 1 when no select extra was given; a number outside 1 to 5 hides every
        // tab and shows none.
        select = intent.getIntExtra("select", 1);
        // This first selection skips resetTextImg, so the other buttons keep whatever styling the
        // layout gives them.
        setSelect(select);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the default saving runs, which is what lets the FragmentManager hand the tagged
        // tabs back on recreation.
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides all tabs and shows or creates the chosen one inside one transaction, then styles the
     * chosen button. Example: choosing 3 twice adds a TemplateFragment tagged tab3 the first time
     * and only shows that same fragment the second time.
     */
    public void setSelect(int i) {
        //开启事务，fragment的控制是由事务来实现的
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //隐藏所有fragment
        hideFragment(transaction);
        switch (i) {
            // Tab 1 is the only one built from Tab3Fragment; tabs 2 to 5 each get their own
            // TemplateFragment instance.
            case 1:
                if (tab1 == null) {
                    tab1 = new Tab3Fragment();
                    // Adding with a tag is what lets initView find this fragment again after
                    // recreation.
                    transaction.add(R.id.main_content, tab1, "tab1");
                } else {
                    transaction.show(tab1);
                }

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
                indexImage4.setImageResource(R.mipmap.ic_launcher);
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
        //提交修改
        transaction.commit();


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);

    }

    /**
     * 隐藏所有已添加的fragment
     *
     * @param transaction 当前fragment事务
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Only tabs that exist are hidden; hiding them first means the tab shown afterwards is the
        // only visible one.
        if (tab1 != null) {
            transaction.hide(tab1);
        }
        if (tab2 != null) {
            transaction.hide(tab2);
        }
        if (tab3 != null) {
            transaction.hide(tab3);
        }
        if (tab4 != null) {
            transaction.hide(tab4);
        }
        if (tab5 != null) {
            transaction.hide(tab5);
        }
    }

    /**
     * 重置底部导航栏按钮为初始状态
     */
    public void resetTextImg() {
        // All five icons get the same image, so only the text colour tells the selected button
        // from the others.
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
}
