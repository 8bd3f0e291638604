/*
 * Hosts five bottom-navigation tabs, each a fragment in one shared container. Switching hides
 * every fragment created so far, then adds or shows the chosen one. onCreate binds the footer
 * views, reattaches fragments the FragmentManager restored under their tags, and opens the tab
 * named by the intent's "select" extra, which defaults to 1. Footer clicks reset all footers and
 * then call setSelect. onResume can force tab 2 through a static flag, and back must be pressed
 * twice within two seconds to finish.
 */
package com.activity;

import android.app.Activity;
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
import com.fragment.HomeFragment;
import com.fragment.MyFragment;
import com.fragment.Tab2Fragment;
import com.fragment.Tab3Fragment;
import com.fragment.template.TemplateFragment;
import com.util.ToastUtil;

import java.util.Date;

/**
 * 主页面
 */
public class MainActivity extends BaseCompatActivity {
    private final int layout = R.layout.activity_main;

    //为true时，在onResume中切换到tab2
    public static boolean blindBoxBuyOkMainJumpTab2IsExe;

    /**
     * Null until the tab is first selected or restored; a non-null value means the fragment is
     * already in the manager, so setSelect shows it instead of adding it again.
     */
    private Fragment tab1;
    private Fragment tab2;
    private Fragment tab3;
    private Fragment tab4;
    private Fragment tab5;
    private Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
    }

    private void initData() {

    }

    /**
     * Footer labels and icons in tab order; setSelect marks one as selected, and resetTextImg
     * returns them all to their unselected icons.
     */
    private TextView indexTest1, indexTest2, indexTest3, indexTest4, indexTest5;
    private ImageView indexImage1, indexImage2, indexImage3, indexImage4, indexImage5;

    /**
     * Tab chosen at launch; it is set once from the intent and not updated by later switches.
     */
    private int select = 1;

    private void initView() {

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
        // These tags must match the ones used with transaction.add in setSelect, or a recreated
        // activity would add a second copy on top of the restored fragment.
        tab1 = restored.findFragmentByTag("tab1");
        tab2 = restored.findFragmentByTag("tab2");
        tab3 = restored.findFragmentByTag("tab3");
        tab4 = restored.findFragmentByTag("tab4");
        tab5 = restored.findFragmentByTag("tab5");
        // 设置到哪个 tab
        int intSelect = getIntent().getIntExtra("select", 1);
        select = intSelect;

        // resetTextImg is not called here, so the other footers keep the images from the layout.
        setSelect(intSelect);
    }

    /**
     * One listener shared by all five footer containers, which dispatches on the clicked view's
     * id.
     */
    class MainActivityOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 先 reset
            resetTextImg();

            switch (v.getId()){
                case R.id.footer_1_linear:
                    // 当前显示tab1
                    setSelect(1);
                    break;
                case R.id.footer_2_linear:
                    // 当前显示tab2
                    setSelect(2);
                    break;
                case R.id.footer_3_linear:
                    // 当前显示tab3
                    setSelect(3);
                    break;
                case R.id.footer_4_linear:
                    // 当前显示tab4
                    setSelect(4);
                    break;
                case R.id.footer_5_linear:
                    setSelect(5);
                    break;
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // 切换tab：已创建的Fragment直接show，未创建的先创建再add
    public void setSelect(int i) {

        // One transaction per switch: every existing tab is hidden, then exactly the chosen one is
        // added or shown.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // 先将所有Fragment隐藏
        hideFragment(transaction);

        // Values outside 1 to 5 fall through to default, so all fragments end up hidden, no footer
        // is marked, and the container is left blank.
        switch (i) {
            case 1:
                if (tab1 == null) {
                    tab1 = new HomeFragment();
                    transaction.add(R.id.main_content, tab1, "tab1");
                } else {
                    transaction.show(tab1);
                }

                indexImage1.setImageResource(R.mipmap.main_bottom_tab1_check);
                indexTest1.setTextColor(getResources().getColor(R.color._038eff));
                break;
            case 2:
                if (tab2 == null) {
                    tab2 = new Tab2Fragment();
                    transaction.add(R.id.main_content, tab2, "tab2");
                } else {
                    transaction.show(tab2);
                }

                indexImage2.setImageResource(R.mipmap.main_bottom_tab2_check);
                indexTest2.setTextColor(getResources().getColor(R.color._038eff));
                break;
            case 3:
                if (tab3 == null) {
                    tab3 = new Tab3Fragment();
                    transaction.add(R.id.main_content, tab3, "tab3");
                } else {
                    transaction.show(tab3);
                }

                indexImage3.setImageResource(R.mipmap.main_bottom_tab3_check);
                indexTest3.setTextColor(getResources().getColor(R.color._038eff));

                break;
            case 4:
                if (tab4 == null) {
                    tab4 = new TemplateFragment();
                    transaction.add(R.id.main_content, tab4, "tab4");
                } else {
                    transaction.show(tab4);
                }

                indexImage4.setImageResource(R.mipmap.ic_launcher);
                indexTest4.setTextColor(getResources().getColor(R.color._038eff));

                break;
            case 5:
                if (tab5 == null) {
                    tab5 = new MyFragment();
                    transaction.add(R.id.main_content, tab5, "tab5");
                } else {
                    transaction.show(tab5);
                }
                indexImage5.setImageResource(R.mipmap.main_bottom_tab5_check);
                indexTest5.setTextColor(getResources().getColor(R.color._038eff));
                break;
            default:
                break;
        }

        // commit runs asynchronously, so the new tab appears once the main thread handles the
        // queued transaction.
        transaction.commit();

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }

    /**
     * Hides every tab fragment created so far and skips uncreated ones; it runs before each switch
     * so only one tab stays visible.
     */
    private void hideFragment(FragmentTransaction transaction) {

        // 先隐藏，然后再添加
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
     * Puts every footer back to its unselected icon before a new tab is marked; tab 4 uses the
     * launcher icon in both states.
     */
    public void resetTextImg() {

        indexImage1.setImageResource(R.mipmap.main_bottom_tab1_checkno);
        indexImage2.setImageResource(R.mipmap.main_bottom_tab2_checkno);
        indexImage3.setImageResource(R.mipmap.main_bottom_tab3_checkno);
        indexImage4.setImageResource(R.mipmap.ic_launcher);
        indexImage5.setImageResource(R.mipmap.main_bottom_tab5_checkno);

        indexTest1.setTextColor(getResources().getColor(R.color._038eff));
        indexTest2.setTextColor(getResources().getColor(R.color._038eff));
        indexTest3.setTextColor(getResources().getColor(R.color._038eff));
        indexTest4.setTextColor(getResources().getColor(R.color._038eff));
        indexTest5.setTextColor(getResources().getColor(R.color._038eff));
    }



    /**
     * Time of the last back press in milliseconds. The very negative start value makes the first
     * difference far larger than 2000, so the first press only shows the toast.
     */
    private long continuousClickQuitAppTimeLong = Integer.MIN_VALUE;
    @Override
    public void onBackPressed() {
        // Example: presses at 10000 and 11500 ms differ by 1500, which finishes; presses at 10000
        // and 12500 ms differ by 2500, which only restarts the window and shows the toast again.
        long now = new Date().getTime();
        long duration = now - continuousClickQuitAppTimeLong;

        if (duration <= 2000) {
            finish();
        } else {
            continuousClickQuitAppTimeLong = now;
            ToastUtil.showShort(activity, getString(R.string.main_tip_continuousClickQuitApp));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate at launch and on every return to this screen, so a tab-2 request set
        // while this screen was in the background is honoured.
        blindBoxBuyOkMainJumpTab2();
    }

    //标记为true时切换到tab2，并重置标记
    private void blindBoxBuyOkMainJumpTab2(){
        if (!blindBoxBuyOkMainJumpTab2IsExe) return;
        // Footers are reset first because setSelect only marks the new tab.
        resetTextImg();
        setSelect(2);
        // Cleared after the switch so later resumes keep whatever tab the user is on.
        blindBoxBuyOkMainJumpTab2IsExe = false;
    }


}
