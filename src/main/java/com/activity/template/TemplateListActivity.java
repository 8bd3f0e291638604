/*
 * Shows a vertical RecyclerView list. initConfig applies the shared transparent status bar setup.
 * initView then attaches a LinearLayoutManager and a TemplateAdapter over ten identical
 * placeholder strings. initView runs after initConfig, so the activity field it passes as context
 * is already set.
 */
package com.activity.template;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.base.BaseCompatActivity;
import com.adapter.template.TemplateAdapter;
import com.box.blindbox.R;

import java.util.ArrayList;

public class TemplateListActivity extends BaseCompatActivity {

    private final int layout = R.layout.activity_template_list;

    private Activity activity;

    private RecyclerView rv;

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
        rv = findViewById(R.id.rv);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // Without a layout manager the RecyclerView lays out no rows.
        rv.setLayoutManager(linearLayoutManager);


        // 测试数据
        ArrayList<String> dataList = new ArrayList<>();
        // Ten copies of the same string give the adapter ten rows of placeholder data.
        for (int i = 0; i < 10; i++) {
            dataList.add("sss");
        }
        TemplateAdapter templateAdapter = new TemplateAdapter(activity,dataList);
        rv.setAdapter(templateAdapter);

    }

    /**
     * 加载初始数据
     */
    private void initData(){


    }

}
