/*
 * Bare screen for a translucent layout. Unlike the other templates, initConfig applies no
 * fullScreen or status bar changes, so the window keeps its theme's look. Only the activity field
 * is set, and the other init steps are empty.
 */
package com.activity.template;

import android.app.Activity;
import android.os.Bundle;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;

/**
 * 模版 透明
 */
public class TemplateTranslucentActivity extends BaseCompatActivity {

    private final int layout = R.layout.activity_template_translucent;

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
    }

    /**
     * 加载初始数据
     */
    private void initData(){


    }

    /**
     * 初始化或加载视图
     */
    private void initView(){

    }

}
