/*
 * A blank screen pattern. onCreate sets the layout, then initConfig lays content under a
 * transparent status bar with dark icons and sizes the v_custom_statusbar spacer to the bar
 * height. initData and initView only look up the title view.
 */
package com.activity.template;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;

/**
 * 模版 Activity
 */
public class TemplateActivity extends BaseCompatActivity {

    private final int layout = R.layout.activity_template;

    private Activity activity;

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
        // This order matters: statusbarTextIconColorSet overwrites the system UI flags that
        // fullScreen sets.
        fullScreen(this);
        statusbarTextIconColorSet(true);
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    /**
     * 初始化或加载视图
     */
    private void initView(){
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);


    }

    /**
     * 加载初始数据
     */
    private void initData(){


    }

}
