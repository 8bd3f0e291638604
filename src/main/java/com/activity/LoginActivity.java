/*
 * Collects a phone number, requests an SMS code for it and moves to the code entry screen, but
 * only after the user agrees to the user agreement and privacy policy. The agreement state lives
 * in isCheckProtocol and the checkbox image; it is set by tapping the protocol row or by the
 * popup's agree result arriving through onActivityResult. On launch, unless SpUtil already holds
 * the "1" flag, the popup opens by itself after one second. A successful code request saves the
 * number and code to SpUtil, starts a countdown on the button and opens CodeActivity.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.application.MyApplication;
import com.bean.call.UniversalCallBean;
import com.box.blindbox.R;
import com.data.ConfigData;
import com.google.gson.Gson;
import com.util.DelayTimingUtil;
import com.util.LogUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.HashMap;

public class LoginActivity extends BaseCompatActivity {
    private final int layout = R.layout.activity_login;
    private Activity activity;

    private EditText et_tel;
    private TextView tv_get_code;
    private View ll_protocol;
    private ImageView cb_protocol;
    private TextView tv_user_agreement;
    private TextView tv_privacy_policy;

    // 获取验证码是否冷却中
    private boolean[] isGetCodeCooling = new boolean[]{false};
    /**
     * Starts false, and protocolCheck is the only place that changes it, which keeps it and the
     * checkbox image in step.
     */
    private boolean isCheckProtocol = false;

    //跳转登录协议弹窗页面 请求码
    private final int jumpLoginProtocolPopupPageReqCode = 0;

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
    }

    private void initData() {

    }

    private void initView() {
        et_tel = findViewById(R.id.et_tel);
        tv_get_code = findViewById(R.id.tv_get_code);
        ll_protocol = findViewById(R.id.ll_protocol);
        cb_protocol = findViewById(R.id.cb_protocol);
        tv_user_agreement = findViewById(R.id.tv_user_agreement);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);

        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the countdown runs, so no new code can be requested until
                // it ends.
                if (isGetCodeCooling[0]) {
                    return;
                }

                // Without agreement, the tap opens the popup instead of sending a request, and the
                // user must tap again after agreeing.
                if (!isCheckProtocol) {
                    Intent intent = new Intent(activity, LoginProtocolPopupActivity.class);
                    startActivityForResult(intent, jumpLoginProtocolPopupPageReqCode);
                    return;
                }

                getCode();
            }
        });

        ll_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row flips the current agreement state.
                protocolCheck(!isCheckProtocol);
            }
        });
        tv_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_jumpA_getH5Universal = new Intent(activity, H5UniversalActivity.class);
                intent_jumpA_getH5Universal.putExtra(H5UniversalActivity.PageEnterParamKeyName.pageTitle, activity.getString(R.string.protocol_user_agreement));
                intent_jumpA_getH5Universal.putExtra(H5UniversalActivity.PageEnterParamKeyName.url, ConfigData.user_agreement);
                activity.startActivity(intent_jumpA_getH5Universal);
            }
        });
        tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_jumpA_getH5Universal = new Intent(activity, H5UniversalActivity.class);
                intent_jumpA_getH5Universal.putExtra(H5UniversalActivity.PageEnterParamKeyName.pageTitle, activity.getString(R.string.protocol_privacy_policy));
                intent_jumpA_getH5Universal.putExtra(H5UniversalActivity.PageEnterParamKeyName.url, ConfigData.privacy_policy);
                activity.startActivity(intent_jumpA_getH5Universal);
            }
        });

        // Every launch starts unchecked, so agreement is not carried over from an earlier session.
        protocolCheck(false);

        String loginProtocolPopupIsExeed = SpUtil.spGet(activity, SpUtil.KeyName.loginProtocolPopupIsExeed, "");
        // The popup writes "1" as soon as it is shown, so it opens automatically only until it has
        // been displayed once; a missing value reads as "" and takes the else branch.
        if (loginProtocolPopupIsExeed.equals("1")) {
        } else {
            Handler handler = new Handler();
            // The Handler is created during onCreate on the main thread, so the popup launch runs
            // there one second later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, LoginProtocolPopupActivity.class);
                    startActivityForResult(intent, jumpLoginProtocolPopupPageReqCode);
                }
            }, 1000);
        }
    }

    private void protocolCheck(boolean isCheck) {
        isCheckProtocol = isCheck;
        if (isCheckProtocol) {
            cb_protocol.setImageResource(R.mipmap.login_protocol_check);
        } else {
            cb_protocol.setImageResource(R.mipmap.login_protocol_checkno);
        }
    }

    private void getCode() {
        String tel = et_tel.getText().toString();
        // Only emptiness is checked; any non-empty text is sent as the phone number.
        if (TextUtils.isEmpty(tel)) {
            ToastUtil.showShort(activity, getString(R.string.login_tip_tel_is_null));
            return;
        }

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("phone", tel);
        LogUtils.print_e("网络请求", "getLoginSms.param=" + new Gson().toJson(paramMap));

        String finalTel = tel;
        NetApi.getLoginSms(paramMap, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                // the response carries the verification code, so it is not logged
                LogUtils.print_e("网络请求", "getLoginSms.ok");

                Gson gson = new Gson();
                UniversalCallBean universalCallBean = gson.fromJson(result, UniversalCallBean.class);
                String code = universalCallBean.getData();
                // A response without data counts as a failure, and no countdown starts, so the
                // user can retry at once.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShort(activity, getString(R.string.login_tip_code_get_fail));
                    return;
                }

                // Both values are stored before the countdown and the jump, so they are in place
                // by the time CodeActivity starts.
                SpUtil.spSave(MyApplication.context, SpUtil.KeyName.tel, finalTel);
                SpUtil.spSave(MyApplication.context, SpUtil.KeyName.code, code);

                getCodeCoolingCountdown();

                jumpCodePage();
            }
            @Override
            public void onFault(String errorMsg) {
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "";
                }
                LogUtils.print_e("网络请求", "getLoginSms.err=" + errorMsg);
                ToastUtil.showShort(MyApplication.context, errorMsg);
            }
        }));
    }
    /**
     * timeLeft is parsed as milliseconds: "45000" shows the reacquire text followed by 45 and the
     * seconds unit, and "0" clears the cooling flag and restores the get-code text. Integer
     * division drops partial seconds, so "44500" shows 44.
     */
    private void getCodeCoolingCountdown() {
        DelayTimingUtil.getInstance().countdown(1000, new DelayTimingUtil.CallListener() {
            @Override
            public void call(String timeLeft, String endTime) {
                long timeLeft_long = Long.valueOf(timeLeft);
                if (timeLeft_long == 0) {
                    isGetCodeCooling[0] = false;
                    tv_get_code.setText(getString(R.string.opinionFeedback_code_get));
                } else {
                    tv_get_code.setText(getString(R.string.opinionFeedback_reacquire) + Long.valueOf(timeLeft) / 1000 + getString(R.string.time_unit_second));
                }
            }
        }, false, 60000);

        // The flag is raised right after the countdown starts, and until the zero tick lowers it,
        // the get-code tap does nothing.
        isGetCodeCooling[0] = true;
    }

    private void jumpCodePage() {
        Intent intent = new Intent(activity, CodeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The popup returns its agree code (1) only from its agree button; its other button
        // finishes without a result, which arrives here as RESULT_CANCELED (0) and leaves the
        // checkbox unchanged.
        if (requestCode == jumpLoginProtocolPopupPageReqCode) {
            if (resultCode == LoginProtocolPopupActivity.LoginProtocolPopupAgreeCallPageCall.code) {
                protocolCheck(true);
            }
        }
    }

}
