/*
 * Shows a privacy settings screen with five permission rows, each with two tappable views: a "to
 * set" view that opens the app's system settings page through AppUtils, and a "rule" view that
 * opens PermissionRulesActivity with that row's permission type code as an intent extra. onCreate
 * sets the layout first, because initConfig and initView both look up views in it. initConfig runs
 * before initView so that the activity field is set before any click handler can use it.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;
import com.util.AppUtils;

public class PrivacySettingActivity extends BaseCompatActivity
{
    /**
     * Layout resource passed to setContentView. Every findViewById in this class resolves against
     * it, so its ids must include the ten row views, the title and the status bar placeholder.
     */
    private final int layout = R.layout.activity_privacy_setting;

    /**
     * Set to this in initConfig and used as the Context for every intent and settings jump.
     */
    private Activity activity;

    /**
     * Ten row views paired by number: itemN_toSet and itemN_rule belong to the same permission
     * row. By the handlers below, rows 1 to 5 are phone, location, camera, storage and mic.
     */
    private View ll_item1_rule,ll_item2_rule,ll_item3_rule,ll_item4_rule,ll_item5_rule,
            ll_item1_toSet,ll_item2_toSet,ll_item3_toSet,ll_item4_toSet,ll_item5_toSet;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        initConfig();
        initData();
        initView();
    }

    private void initConfig()
    {
        activity = this;

        fullScreen(this);//不留状态栏及其他
        statusbarTextIconColorSet(true);//状态栏字色/icons
        //客制化状态栏占位view高度，以适配大屏手机。状态栏占位view必须命名为v_custom_statusbar，才会起效。
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    private void initView()
    {
        //标题处理
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        tv_page_title_title.setText("隐私设置");

        tv_page_title_title.setGravity(Gravity.CENTER_VERTICAL);


        ll_item1_toSet = findViewById(R.id.ll_item1_toSet);
        ll_item2_toSet = findViewById(R.id.ll_item2_toSet);
        ll_item3_toSet = findViewById(R.id.ll_item3_toSet);
        ll_item4_toSet = findViewById(R.id.ll_item4_toSet);
        ll_item5_toSet = findViewById(R.id.ll_item5_toSet);

        ll_item1_rule = findViewById(R.id.ll_item1_rule);
        ll_item2_rule = findViewById(R.id.ll_item2_rule);
        ll_item3_rule = findViewById(R.id.ll_item3_rule);
        ll_item4_rule = findViewById(R.id.ll_item4_rule);
        ll_item5_rule = findViewById(R.id.ll_item5_rule);


        // All five toSet rows share one action. Each opens the same app settings page, with no
        // per-permission target.
        ll_item1_toSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpAppSetPage();
            }
        });

        ll_item2_toSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpAppSetPage();
            }
        });

        ll_item3_toSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpAppSetPage();
            }
        });

        ll_item4_toSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpAppSetPage();
            }
        });

        ll_item5_toSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpAppSetPage();
            }
        });





        // Each rule row passes its own type constant. For example, tapping row 3 sends
        // PermissionRulesActivity.Type.camera.
        ll_item1_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpRulePage(PermissionRulesActivity.Type.phone);
            }
        });

        ll_item2_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpRulePage(PermissionRulesActivity.Type.location);
            }
        });

        ll_item3_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpRulePage(PermissionRulesActivity.Type.camera);
            }
        });

        ll_item4_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpRulePage(PermissionRulesActivity.Type.storage);
            }
        });

        ll_item5_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpRulePage(PermissionRulesActivity.Type.mic);
            }
        });

    }

    /**
     * Both the extra key and the value constants come from PermissionRulesActivity, so sender and
     * receiver share one set of names. Adding a sixth row means adding a matching Type constant
     * there.
     */
    private void jumpRulePage(String code)
    {
        Intent intent = new Intent(activity, PermissionRulesActivity.class);
        intent.putExtra(PermissionRulesActivity.PageEnterParamKeyName.type,code);
        activity.startActivity(intent);
    }

    /**
     * Delegates to AppUtils with the activity as context.
     */
    private void jumpAppSetPage()
    {
        AppUtils.jumpAppSetPage(activity);
    }

    private void initData()
    {

    }







}
