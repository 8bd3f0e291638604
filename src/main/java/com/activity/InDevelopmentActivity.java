/*
 * Placeholder screen with a fixed title and its content text hidden, opened through the static
 * jumpMe helper. onCreate prepares the full-screen window and status bar area before building the
 * view, and initData has nothing to read.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;

public class InDevelopmentActivity extends BaseCompatActivity {
    private final int layout = R.layout.activity_in_development;
    private Activity activity;

    private TextView tv_content;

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

        fullScreen(activity);

        statusbarTextIconColorSet(true);
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    private void initData() {

    }

    private void initView() {
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        tv_page_title_title.setText("开发中");

        tv_content = findViewById(R.id.tv_content);
        // GONE removes the content view from the layout entirely, so only the title bar shows.
        tv_content.setVisibility(View.GONE);
    }



    //从当前activity跳转到此activity
    public static void jumpMe(Activity activity) {
        // The caller's activity is the launch context, so the new screen goes onto that activity's
        // task.
        Intent intent = new Intent(activity, InDevelopmentActivity.class);
        activity.startActivity(intent);
    }
}
