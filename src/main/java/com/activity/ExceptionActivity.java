/*
 * Shows the exception records stored in SpUtil under the Ex key, one record per paragraph, with
 * the status bar set up in initConfig.
 */
package com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;
import com.util.SpUtil;

/**
 * 异常（错误）页面
 */
public class ExceptionActivity extends BaseCompatActivity {

    private Activity activity;
    private String content;

    private TextView tv_content;

    //region布局
    private final int layout = R.layout.activity_exception;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(layout);
        //初始化配置
        initConfig();
        //初始化数据
        initData();
        //初始化视图
        initView();
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        activity = this;
        fullScreen(activity);
        statusbarTextIconColorSet(true);
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // "" when nothing has been stored, which shows an empty page.
        content = SpUtil.spGet(activity, SpUtil.KeyName.Ex, "");
    }

    /**
     * 初始化视图
     */
    private void initView() {

        tv_content=findViewById(R.id.tv_content);

        // replaceAll reads Delimiter.Ex as a regular expression, so any regex metacharacters in it
        // keep their special meaning; each match becomes a blank line between records.
        String contenOut=content.replaceAll(
                SpUtil.Delimiter.Ex,//分隔单个异常记录的连接线
                "\n\n"
        );

        tv_content.setText(contenOut);
    }
}
