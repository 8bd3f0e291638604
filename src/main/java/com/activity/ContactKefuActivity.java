/*
 * Shows customer-service contact details: the page title shows the tel value stored in SpUtil, and
 * the body is filled from the contactKefu system config, read as "phone,email". Tapping the body
 * copies both values joined by a comma.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;
import com.util.BehaviorUtils;
import com.util.InterfaceUtils;
import com.util.SpUtil;

/**
 * 联系客服
 */
public class ContactKefuActivity extends BaseCompatActivity {

    private Activity activity;

    private TextView tv_content;

    //region布局
    private final int layout = R.layout.activity_contact_kefu;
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
        fullScreen(
                activity);
        statusbarTextIconColorSet(true);
        customStatusbarHeightAdaptTel(
                findViewById(R.id.v_custom_statusbar));
    }

    /**
     * 初始化数据
     */
    private void initData() {

    }

    /**
     * 初始化视图
     */
    @SuppressLint("SetTextI18n")
    private void initView() {
        //标题
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        // Empty when no value is stored under the tel key.
        tv_page_title_title.setText(SpUtil.spGet(activity, SpUtil.KeyName.tel, ""));
        tv_page_title_title.setGravity(Gravity.CENTER_VERTICAL);

        tv_content = findViewById(R.id.tv_content);

        // Cleared until the config result arrives asynchronously.
        tv_content.setText("");


        //获取配置
        InterfaceUtils.getSystemConfig(new InterfaceUtils.GetSystemConfigListener() {
            @Override
            public void okResult(String data) {
                data = TextUtils.isEmpty(data) ? "" : data;
                // Example: "T,E" gives phone T and email E; a value without a comma gives the
                // whole string as the phone and an empty email, and null becomes "" first so split
                // still yields one element.
                String[] dataSplit = data.split(",");
                String kefuTel = dataSplit[0];
                String kefuEmail = dataSplit.length > 1 ? dataSplit[1] : "";
                kefuEmail = TextUtils.isEmpty(kefuEmail) ? "" : kefuEmail;

                tv_content.setText(
                        getString(R.string.contactKefu_content_tel) + kefuTel + "\n" +
                                getString(R.string.contactKefu_content_email) + kefuEmail
                );

                //复制指令
                String finalKefuTel = kefuTel;
                String finalKefuEmail = kefuEmail;
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The copied text joins both parts again with a comma, for example "T,"
                        // when no email was configured.
                        BehaviorUtils.textCopy(
                                finalKefuTel + "," + finalKefuEmail,
                                BehaviorUtils.TextCopyToastType.Default
                        );
                    }
                });


            }
        }, InterfaceUtils.GetSystemConfigKey.contactKefu);
    }
}
