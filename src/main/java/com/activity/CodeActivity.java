/*
 * Lets the user enter a six-digit SMS code for the phone number stored in preferences and logs in
 * with it. Six input boxes move focus forward as they fill, and any edit that leaves their
 * combined text six characters long calls login. A shared cooling flag blocks the resend button
 * while a 60-second countdown runs. That countdown starts as soon as the view is set up and again
 * after each successful code request. A successful login stores the returned token, opens the main
 * screen and finishes the app's tracked activities.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.application.MyApplication;
import com.bean.call.UniversalCallBean;
import com.box.blindbox.R;
import com.google.gson.Gson;
import com.util.AppManager;
import com.util.DelayTimingUtil;
import com.util.LogUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *      验证码
 */
public class CodeActivity extends BaseCompatActivity {
    private final int layout = R.layout.activity_code;

    //Common
    private Activity activity;
    /**
     * Single-element array used as a mutable flag. Index 0 is true from the start of a resend
     * countdown until it reaches zero, and get-code taps are ignored while it is true.
     */
    private boolean[] isGetCodeCooling = {false};    //获取验证码是否正在倒计时,冷却。

    //View
    private TextView tv_user_tel;
    private EditText et_code1,
            et_code2,
            et_code3,
            et_code4,
            et_code5,
            et_code6;

    /**
     * Holds the six boxes in digit order. Both the focus step and the code concatenation rely on
     * this order.
     */
    private ArrayList<EditText> etCodeList = new ArrayList<>();

    private TextView tv_get_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        initConfig();
        initData();
        initView();
    }

    /**
     *  初始化配置
     */
    private void initConfig() {
        activity = this;

        //全局设置
        fullScreen(activity);   //沉浸状态栏
        statusbarTextIconColorSet(true);    //状态栏文字、图片颜色
    }

    /**
     * 初始化数据
     */
    private void initData() {
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_user_tel = findViewById(R.id.tv_user_tel);

        et_code1 = findViewById(R.id.et_code1);
        et_code2 = findViewById(R.id.et_code2);
        et_code3 = findViewById(R.id.et_code3);
        et_code4 = findViewById(R.id.et_code4);
        et_code5 = findViewById(R.id.et_code5);
        et_code6 = findViewById(R.id.et_code6);

        tv_get_code = findViewById(R.id.tv_get_code);

        etCodeList.add(et_code1);
        etCodeList.add(et_code2);
        etCodeList.add(et_code3);
        etCodeList.add(et_code4);
        etCodeList.add(et_code5);
        etCodeList.add(et_code6);

        for (int i = 0;i<etCodeList.size();i++) {
            // Copies the loop index into an effectively final local, so each anonymous watcher
            // knows which box it belongs to.
            int finalI = i;
            etCodeList.get(i).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //切换光标
                    if (finalI != etCodeList.size()-1) {
                        if (!etCodeList.get(finalI).getText().toString().equals("")) {
                            etCodeList.get(finalI+1).requestFocus();
                            etCodeList.get(finalI+1).setFocusableInTouchMode(true);
                            etCodeList.get(finalI+1).setFocusable(true);
                            etCodeList.get(finalI+1).setCursorVisible(true);    //游标显示
                        }
                    }

                    // Rebuilds the full code from all boxes on every change. The check is on total
                    // length, so every change that leaves the combined text at exactly 6
                    // characters calls login again.
                    String code = "";
                    for (int i2 = 0;i2<etCodeList.size();i2++) {
                        code = code + etCodeList.get(i2).getText().toString();
                    }

                    //是否执行登录方法
                    boolean toLogin = false;

                    if (code.length() == 6) {   //长度达到6
                        toLogin = true;
                    }

                    if (toLogin) {
                        login(code);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // The stored phone number defaults to an empty string when none is saved, so the label and
        // later requests get "" rather than null.
        String phone = SpUtil.spGet(activity,SpUtil.KeyName.tel,"");
        tv_user_tel.setText(phone);

        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGetCodeCooling[0]) {
                    return;
                }

                getCode();
            }
        });
        // Starts the 60-second cooldown on entry, so the first code request can only be made after
        // it finishes.
        getCodeCoolingCountdown();

        // For this one fixed number, the saved code is copied into the boxes one character each.
        // Each setText fires the watchers, so filling the sixth box triggers login automatically.
        // The index check skips any characters beyond the sixth.
        if (phone.equals("13800000000")) {
            String code = SpUtil.spGet(activity,SpUtil.KeyName.code,"");
            for (int i = 0;i<code.length();i++) {
                if (i<=etCodeList.size()-1) {
                    etCodeList.get(i).setText(code.substring(i,i+1));
                }
            }
        }
    }

    /**
     *  登录
     */
    private void login(String code) {
        String phone = SpUtil.spGet(activity,SpUtil.KeyName.tel,"");
        String codeOld = SpUtil.spGet(activity,SpUtil.KeyName.code,"");
        if (codeOld.equals(code)) { //一致

        } else {    //不一致

        }

        HashMap<String,String> map = new HashMap<>();
        map.put("phone",phone);
        map.put("verCode",code);
        LogUtils.print_e("网络请求","login.param="+new Gson().toJson(map));
        NetApi.login(map
                , new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // A null or empty body is turned into an empty string before logging and
                        // parsing.
                        if (TextUtils.isEmpty(result)) {
                            result = "";
                        }
                        LogUtils.print_e("网络请求","login.ok="+result);

                        UniversalCallBean bean = new Gson().fromJson(result,UniversalCallBean.class);
                        // The response's data field carries the token. If it is empty, a failure
                        // toast is shown and the user stays on this screen.
                        String token = bean.getData();
                        if (TextUtils.isEmpty(token)) {
                            ToastUtil.showShort(activity,getString(R.string.code_tip_user_info_get_fail));
                            return;
                        }
                        SpUtil.spSave(MyApplication.context,SpUtil.KeyName.token,token);


                        //跳转
                        Intent intent = new Intent(activity, MainActivity.class);  //首页
                        // The main screen is started first and then finishAllActivity is called on
                        // the app manager. This screen is not finished separately here.
                        startActivity(intent);

                        AppManager.getAppManager().finishAllActivity();
                    }

                    @Override
                    public void onFault(String err) {
                        // Null errors become an empty string, so the log and the toast receive ""
                        // instead of null.
                        if (TextUtils.isEmpty(err)) {
                            err = "";
                        }
                        LogUtils.print_e("网络请求","login.err="+err);
                        ToastUtil.showShort(MyApplication.context,err);
                    }
                })
        );
    }

    /**
     *  获取验证码
     */
    private void getCode() {
        String phone = SpUtil.spGet(activity,SpUtil.KeyName.tel,"");

        HashMap<String,String> map = new HashMap<>();
        map.put("phone",phone);
        LogUtils.print_e("网络请求","getLoginSms.param="+new Gson().toJson(map));
        NetApi.getLoginSms(map
                , new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                            result = "";
                        }
                        LogUtils.print_e("网络请求","getLoginSms.ok="+result);

                        UniversalCallBean bean = new Gson().fromJson(result,UniversalCallBean.class);
                        // The returned data is saved under the code key, where initView reads it
                        // back to pre-fill the boxes for the fixed number. Only a successful,
                        // non-empty response restarts the cooldown, so after a failed request the
                        // button can be tapped again at once.
                        String code = bean.getData();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.showShort(activity,getString(R.string.login_tip_code_get_fail));
                            return;
                        }
                        SpUtil.spSave(MyApplication.context,SpUtil.KeyName.code,code);


                        getCodeCoolingCountdown();
                    }

                    @Override
                    public void onFault(String err) {
                        if (TextUtils.isEmpty(err)) {
                            err = "";
                        }
                        LogUtils.print_e("网络请求","getLoginSms.err="+err);
                        ToastUtil.showShort(MyApplication.context,err);
                    }
                })
        );
    }

    /**
     *  获取验证码时的倒计时
     */
    private void getCodeCoolingCountdown() {
        // Counts down from a total of 60*1000 with 1000 as the step. A tick of "45000" shows the
        // reacquire label, then 45, then the seconds unit. The zero tick clears the flag and
        // restores the original label.
        DelayTimingUtil.getInstance().countdown(1000, new DelayTimingUtil.CallListener() {
            @Override
            public void call(String txt, String descInfo) {
                if (Long.valueOf(txt)==0) {
                    isGetCodeCooling[0] = false;
                    tv_get_code.setText(getString(R.string.opinionFeedback_code_get));
                } else {
                    tv_get_code.setText(getString(R.string.opinionFeedback_reacquire)+Long.valueOf(txt)/1000+getString(R.string.time_unit_second));
                }
            }
        }, false, 60*1000);
        // The flag is raised right after the countdown is started, and only the zero tick above
        // lowers it again.
        isGetCodeCooling[0] = true;
    }
}
