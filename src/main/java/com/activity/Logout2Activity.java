/*
 * Shows the second page of the logout flow: onCreate inflates the layout, stores this screen as
 * the activity reference, and wires the confirm text so that a tap hands this activity to
 * BehaviorUtils.logout.
 */
package com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;
import com.util.BehaviorUtils;

/**
 * 注销（第2页）
 */
public class Logout2Activity extends BaseCompatActivity {

    private final int layout=R.layout.activity_logout2;
    private Activity activity;

    private TextView tv_sure;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout2);
        initConfig();
        initData();
        initView();
    }

    private void initConfig(){
        // This runs before initView, so the field is already set by the time any tap reaches the
        // listener.
        activity=this;
    }

    private void initView(){
        tv_sure=findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {//确定按钮点击事件
            @Override
            public void onClick(View v) {
                BehaviorUtils.logout(activity);//注销行为工具类
            }
        });
    }

    private void initData(){

    }
}
