/*
 * Shows the account security screen, whose bottom button stays inactive until a ten-second
 * countdown ends. onCreate sets the layout and then runs configuration, data and view setup in
 * that order, so the views exist before the status bar and the button are touched. When the
 * countdown reaches zero, a click listener is attached that logs the user out.
 */
package com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;
import com.util.BehaviorUtils;
import com.util.DelayTimingUtil;

/**
 *      账号安全
 */
public class AccountSecurityActivity extends BaseCompatActivity {
    private final int layout = R.layout.activity_account_security;

    //Common
    private Activity activity;

    //View

    private TextView tv_bottom_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initConfig and initView, because both look up views with
        // findViewById.
        setContentView(layout);
        initConfig();
        initData();
        initView();
    }

    /**
     *  初始化配置
     */
    private void initConfig() {
        activity = this;

        //全局设置
        fullScreen(activity);   //沉浸状态栏
        statusbarTextIconColorSet(true);    //状态栏文字、图片颜色

        //适配水滴屏、齐刘海屏
        View v_custom_statusbar = findViewById(R.id.v_custom_statusbar);    //自定义的状态栏
        customStatusbarHeightAdaptTel(v_custom_statusbar);  //自定义状态栏高度 '自适应' 手机的状态栏高度
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 初始化控件
     */
    private void initView() {
        //标题
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        tv_page_title_title.setText("账号安全");
        tv_page_title_title.setGravity(Gravity.CENTER_VERTICAL);

        //底部按钮
        tv_bottom_btn = findViewById(R.id.tv_bottom_btn);
        // Each tick passes the remaining time as txt, which is parsed as milliseconds and divided
        // by 1000 for the seconds suffix, so "7000" appends "(7s)". The total passed here is
        // 10*1000.
        DelayTimingUtil.getInstance().countdown(1000, new DelayTimingUtil.CallListener() {
            @Override
            public void call(String txt, String descInfo) {
                String desc = getString(R.string.accountSecurity_bottomBtn_left);
                if (!txt.equals("0")) {
                    desc = desc + "("+Integer.valueOf(txt)/1000+"s)";
                } else {
                    // The listener is attached only on the zero tick, so taps before then do
                    // nothing. At zero the text is the plain label with no seconds suffix.
                    tv_bottom_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BehaviorUtils.logout(activity);
                        }
                    });
                }
                tv_bottom_btn.setText(desc);
            }
        }, true, 10*1000);
    }

}
