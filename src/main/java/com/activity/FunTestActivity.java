/*
 * Test screen with nine buttons, each running one independent action. The first sends a login SMS
 * request with a fixed phone parameter. The fourth opens a picker over eight fixed strings. The
 * other seven each start another activity with no extras. No state is shared between the buttons;
 * the activity field only supplies a Context to the listeners.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.activity.template.TemplateFragmentActivity;
import com.activity.template.TemplateTablayoutVpActivity;
import com.application.MyApplication;
import com.box.blindbox.R;
import com.google.gson.Gson;
import com.util.LogUtils;
import com.util.ToastUtil;
import com.util.picker_view.PickerViewUtils;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;

//功能测试
public class FunTestActivity extends BaseCompatActivity {

    /**
     * Holds this so the anonymous click listeners can pass a Context.
     */
    private Activity activity;

    private TextView tv_fun_1;
    private TextView tv_fun_2;
    private TextView tv_fun_3;
    private TextView tv_fun_4;
    private TextView tv_fun_5;
    private TextView tv_fun_6;
    private TextView tv_fun_7;
    private TextView tv_fun_8;
    private TextView tv_fun_9;

    private final int layout = R.layout.activity_fun_test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        initConfig();

        initData();

        initView();
    }

    /**
     * Runs after setContentView because it looks up v_custom_statusbar in the inflated layout.
     */
    private void initConfig() {
        activity = this;
        fullScreen(activity);
        statusbarTextIconColorSet(true);
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    private void initView(){
        tv_fun_1 = findViewById(R.id.tv_fun_1);
        tv_fun_2 = findViewById(R.id.tv_fun_2);
        tv_fun_3 = findViewById(R.id.tv_fun_3);
        tv_fun_4 = findViewById(R.id.tv_fun_4);
        tv_fun_5 = findViewById(R.id.tv_fun_5);
        tv_fun_6 = findViewById(R.id.tv_fun_6);
        tv_fun_7 = findViewById(R.id.tv_fun_7);
        tv_fun_8 = findViewById(R.id.tv_fun_8);
        tv_fun_9 = findViewById(R.id.tv_fun_9);
        // Builds a one-entry parameter map, logs it as JSON, then sends it through
        // NetApi.getLoginSms.
        tv_fun_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = new HashMap<>();
                param.put("phone", "13000000000");
                String paramStr = new Gson().toJson(param);
                LogUtils.print_e("网络请求","getLoginSms.param="+paramStr);
                NetApi.getLoginSms(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // A success only logs the reply; nothing on screen changes.
                        if (TextUtils.isEmpty(result)) result = "";
                        LogUtils.print_e("网络请求","getLoginSms.ok="+result);
                    }
                    @Override
                    public void onFault(String errorMsg) {
                        // A null or empty error becomes "" before it is logged and shown as a
                        // toast.
                        if (TextUtils.isEmpty(errorMsg)) errorMsg = "";
                        LogUtils.print_e("网络请求","getLoginSms.err="+errorMsg);

                        ToastUtil.showShort(MyApplication.context, errorMsg);
                    }
                }));
            }
        });

        tv_fun_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens ExceptionActivity.
                Intent intent = new Intent(activity, ExceptionActivity.class);
                startActivity(intent);
            }
        });

        tv_fun_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LogActivity.
                Intent intent = new Intent(activity, LogActivity.class);
                startActivity(intent);
            }
        });

        tv_fun_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of these entries is the row order shown by the picker.
                ArrayList<String> sourceStr = new ArrayList<>();
                sourceStr.add("托儿索");
                sourceStr.add("儿童劫");
                sourceStr.add("小学生之手");
                sourceStr.add("德玛西亚大保健");
                sourceStr.add("面对疾风吧");
                sourceStr.add("天王盖地虎");
                sourceStr.add("我发一米五");
                sourceStr.add("爆陈示例");
                PickerViewUtils.choose(sourceStr, activity, "", new PickerViewUtils.ChooseListener() {
                    @Override
                    public void call(String selectY) {
                    }
                });
            }
        });

        tv_fun_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity as a new entry on top of this screen.
                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);
            }
        });

        tv_fun_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity.
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }
        });
        tv_fun_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens TemplateFragmentActivity.
                Intent intent = new Intent(activity, TemplateFragmentActivity.class);
                startActivity(intent);
            }
        });
        tv_fun_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens OrderDetailsActivity without passing any order data.
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                startActivity(intent);
            }
        });
        tv_fun_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens TemplateTablayoutVpActivity.
                Intent intent = new Intent(activity, TemplateTablayoutVpActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Called from onCreate before initView, with nothing to prepare.
     */
    private void initData() {
    }

}
