/*
 * Shows the description and rules for one permission. The launching Intent names a permission
 * type, and the page shows the title and four content blocks of the matching entry from DataUtils.
 * Tapping the fourth block also opens the privacy policy page in H5UniversalActivity.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.bean.PermissionRulesTitleContentBean;
import com.box.blindbox.R;
import com.data.ConfigData;
import com.util.DataUtils;

import java.util.ArrayList;

//权限说明和规则
public class PermissionRulesActivity extends BaseCompatActivity {
    /**
     * Set to this in initConfig and used by the click listener to start the policy page.
     */
    private Activity activity;

    /**
     * One of the Type constants, or null if the extra is missing.
     */
    private String type;//权限类型，即 键 中对应的值

    private TextView tv_title;
    private TextView tv_content1;
    private TextView tv_content2;
    private TextView tv_content3;
    private TextView tv_content4;

    private final int layout = R.layout.activity_permission_rules;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        initConfig();
        initData();
        initView();
    }

    //初始配置
    private void initConfig() {
        activity = this;
        fullScreen(activity);
        statusbarTextIconColorSet(true);
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    //初始化数据
    private void initData() {
        // Read before initView, which looks up the entry for this value.
        type = getIntent().getStringExtra(PageEnterParamKeyName.type);
    }

    //初始化视图
    private void initView() {
        //页面标题相关
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);

        //正文相关
        tv_title = findViewById(R.id.tv_title);
        tv_content1 = findViewById(R.id.tv_content1);
        tv_content2 = findViewById(R.id.tv_content2);
        tv_content3 = findViewById(R.id.tv_content3);
        tv_content4 = findViewById(R.id.tv_content4);
        //tv_content4点击监听
        tv_content4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy URL from ConfigData with the policy string as page
                // title, whichever type is shown.
                Intent intent = new Intent(activity, H5UniversalActivity.class);
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.pageTitle,
                        activity.getString(R.string.protocol_privacy_policy));
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.url, ConfigData.privacy_policy);
                activity.startActivity(intent);
            }
        });

        //页面标题设置
        tv_page_title_title.setText(getString(R.string.permission_rules_page_title));
        tv_page_title_title.setGravity(Gravity.CENTER_VERTICAL);

        //正文相关数据绑定
        String title = "";
        String content1 = "";
        String content2 = "";
        String content3 = "";
        String content4 = "";//权限说明和规则数据，包括标题、内容1、内容2、内容3、内容4

        // Linear search: the first entry whose type equals the requested one is used, and the loop
        // stops.
        ArrayList<PermissionRulesTitleContentBean> beans = DataUtils.getPermissionRulesPageTitleContents();
        for (int i = 0; i < beans.size(); i++) {
            // Calls equals on the entry's type, so a missing type extra (null) never matches and
            // all five texts stay "".
            if (beans.get(i).getType().equals(type)) {
                title = beans.get(i).getTitle();
                content1 = beans.get(i).getContent1();
                content2 = beans.get(i).getContent2();
                content3 = beans.get(i).getContent3();
                content4 = beans.get(i).getContent4();
                break;
            }
        }
        // With no match, the title and all four contents are set to "".
        tv_title.setText(title);
        tv_content1.setText(content1);
        tv_content2.setText(content2);
        tv_content3.setText(content3);
        tv_content4.setText(content4);
    }

    /**
     * Values passed under the type key; for example, sending location ("1") shows the entry whose
     * getType returns "1".
     */
    public static class Type {//权限类型，即 键 中对应的值
        public static final String phone = "0";
        public static final String location = "1";
        public static final String camera = "2";
        public static final String storage = "3";
        public static final String mic = "4";
    }
    public static class PageEnterParamKeyName {//页面进入参数键名
        public static final String type = "type";
    }
}
