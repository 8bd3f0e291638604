/*
 * Routes each launch by login state: a non-empty stored token opens MainActivity, otherwise
 * LoginActivity opens. The welcome screen then finishes itself, so Back never returns to it.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.activity.base.BaseCompatActivity;
import com.application.MyApplication;
import com.box.blindbox.R;
import com.util.SpUtil;

/**
 * 欢迎页，判断登录状态
 */
public class WelcomeActivity extends BaseCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        //透明状态栏
        fullScreen(this);

        // A missing key yields the empty default, which counts as logged out.
        String token = SpUtil.spGet(MyApplication.context,"token","");

        Intent intent = TextUtils.isEmpty(token) ? new Intent(this,LoginActivity.class)
                : new Intent(this,MainActivity.class);
        startActivity(intent);

        finish();
    }


}
