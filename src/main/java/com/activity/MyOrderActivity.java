/*
 * Hosts five fragments in one container and switches between them from a five-item footer.
 * initView binds the footer views and picks up any fragments the FragmentManager restored under
 * the tags "tab1" to "tab5". It then shows the tab named by the Intent's "select" extra, or tab 1
 * if that extra is absent. setSelect hides every fragment that exists, then adds the chosen one on
 * first use or shows it later, all in one transaction, and highlights its footer text. The five
 * tab fields are shared by setSelect and hideFragment, and a footer click resets every item before
 * selecting the new one.
 */
package com.activity;

import android.app.Activity;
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
import com.fragment.Tab2Fragment;
import com.fragment.template.TemplateFragment;

public class MyOrderActivity extends BaseCompatActivity {

    private final int layout = R.layout.activity_my_order;

    private Activity activity;

    // 底部导航栏相关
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
     * Each field stays null until its tab is first selected or a tagged fragment is restored;
     * hideFragment skips the null ones.
     */
    private Fragment tab1,tab2,tab3,tab4,tab5;

    /**
     * Set only from the Intent in initView; footer clicks pass their tab number straight to
     * setSelect without updating this field.
     */
    private int select = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        initConfig();
        initData();
        // initView must run after setContentView, since it looks up layout views and calls
        // setSelect, which writes to those footer views.
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initConfig(){
        activity = this;

        fullScreen(this);
        statusbarTextIconColorSet(true);
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    private void initView(){
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        tv_page_title_title.setText("我的订单");
        tv_page_title_title.setGravity(Gravity.CENTER_VERTICAL);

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

        // 页面选项监听器
        MainActivityOnClickListener mainActivityOnClickListener = new MainActivityOnClickListener();
        // One listener serves all five footer items and tells them apart by view id in onClick.
        findViewById(R.id.footer_1_linear).setOnClickListener(mainActivityOnClickListener);
        findViewById(R.id.footer_2_linear).setOnClickListener(mainActivityOnClickListener);
        findViewById(R.id.footer_3_linear).setOnClickListener(mainActivityOnClickListener);
        findViewById(R.id.footer_4_linear).setOnClickListener(mainActivityOnClickListener);
        findViewById(R.id.footer_5_linear).setOnClickListener(mainActivityOnClickListener);

        // 页面重建时接回系统恢复的各tab，不再重复添加
        FragmentManager restored = getSupportFragmentManager();
        // After recreation the FragmentManager brings back fragments that were added under these
        // tags; picking them up here means setSelect shows them instead of adding a second copy to
        // main_content.
        tab1 = restored.findFragmentByTag("tab1");
        tab2 = restored.findFragmentByTag("tab2");
        tab3 = restored.findFragmentByTag("tab3");
        tab4 = restored.findFragmentByTag("tab4");
        tab5 = restored.findFragmentByTag("tab5");
        // This call comes after the footer views are bound because setSelect recolours them.
        select = getIntent().getIntExtra("select",1);
        setSelect(select);
    }

    private void initData(){

    }

    // 切换到指定的标签页
    public void setSelect(int i) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 先隐藏掉所有的Fragment
        hideFragment(transaction);
        // After the hides, only the chosen tab is shown when this commits; a value outside 1 to 5
        // matches no case and leaves every existing tab hidden.
        switch (i) {
            case 1:
                if (tab1 == null) {
                    // Tab 1 uses Tab2Fragment, while tabs 2 to 5 each get their own
                    // TemplateFragment instance; the tag passed to add is what initView looks up
                    // after recreation.
                    tab1 = new Tab2Fragment();
                    transaction.add(R.id.main_content, tab1, "tab1");
                } else {
                    // 如果不为空，则直接将它显示出来
                    transaction.show(tab1);
                }
                // Selected and unselected items use the same icon resource, so the text colour
                // _343343 is the only visible highlight.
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
        }
        // The hides and the add or show go out in a single commit, so they take effect together
        // rather than one by one.
        transaction.commit();
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

            }
        };
        handler.postDelayed(runnable, 1000);
    }
    // 隐藏所有已创建的Fragment
    private void hideFragment(FragmentTransaction transaction) {
        // Each field is checked because tabs not yet selected have no fragment to hide.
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

    // 底部导航栏点击事件处理
    class MainActivityOnClickListener implements View.OnClickListener {

        /**
         * The reset below clears the previous highlight; the first setSelect from initView comes
         * without it, so on launch the other footer items keep the colours from the layout.
         */
        @Override
        public void onClick(View v) {
            // 切换页面,复原文字颜色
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

    /**
     * Puts all five footer items back to the shared icon and the _9999a1 text colour; setSelect
     * then recolours only the chosen one.
     */
    public void resetTextImg() {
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
