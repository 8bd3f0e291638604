/*
 * Shows the settings page: it fills the masked and full phone number from shared preferences, the
 * internal cache size and the app version name, then asks the server for user info to fill in the
 * registration time. Each row listener either opens another activity or acts in place, as the
 * clear cache and check version rows do. Two of the rows open H5UniversalActivity with a title and
 * a URL from ConfigData. createCacheData carries both the cache size display and the cleaning, and
 * the cleaning path calls back into the display path so the label shows the size after cleaning.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.application.MyApplication;
import com.bean.call.GetUserInfoCallBean;
import com.box.blindbox.R;
import com.data.ConfigData;
import com.google.gson.Gson;
import com.util.DataCleanManager;
import com.util.EncryptionUtils;
import com.util.LogUtils;
import com.util.SpUtil;
import com.util.ToastUtil;
import com.util.retrofit_net_req.NetApi;
import com.util.retrofit_net_req.OnSuccessAndFaultListener;
import com.util.retrofit_net_req.OnSuccessAndFaultSub;

import java.util.HashMap;

/**
 * 文件描述：
 * <p> 设置页
 * <p>
 */
public class SetActivity extends BaseCompatActivity {
    /**
     * Inflated in onCreate before initConfig runs, because initConfig looks up the custom status
     * bar view inside it.
     */
    private final int layout = R.layout.activity_set;//layout视图

    private Activity activity;//Activity上下文

    /**
     * tv_user_tel1 shows the number masked by EncryptionUtils, tv_user_tel2 the number as stored.
     */
    private TextView tv_user_tel1;
    private TextView tv_reg_time;
    private TextView tv_user_tel2;
    private View ll_receipt_address;
    private View ll_clear_cache;
    /**
     * Filled by createCacheData with the size text of the internal cache directory.
     */
    private TextView tv_clear_cache;
    private View ll_check_version;
    /**
     * Holds the prefixed version name from getAppVersionNumber, or an empty text when the name
     * cannot be read.
     */
    private TextView tv_detect_version;
    private View ll_user_agreement;
    private View ll_privacy_policy;
    private View ll_privacy_setting;
    private View ll_account_security;
    private View ll_function_test;
    private View btn_logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        // Runs after setContentView because it looks up the custom status bar view in the inflated
        // layout.
        initConfig();//初始化配置
        initData();//初始化数据
        // initData has an empty body, so all page data is set up from initView.
        initView();//初始化视图
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        //Activity上下文
        activity = this;

        //隐藏头部
        fullScreen(this);
        //设置状态栏文字图标颜色
        statusbarTextIconColorSet(true);
        //全面屏设备自定义状态栏高度，自适应顶部挖孔
        customStatusbarHeightAdaptTel(findViewById(R.id.v_custom_statusbar));
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //页面标题
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        //用户手机号1
        tv_user_tel1 = findViewById(R.id.tv_user_tel1);
        //注册时间
        tv_reg_time = findViewById(R.id.tv_reg_time);
        //用户手机号2
        tv_user_tel2 = findViewById(R.id.tv_user_tel2);
        //收货地址
        ll_receipt_address = findViewById(R.id.ll_receipt_address);
        //清理缓存
        ll_clear_cache = findViewById(R.id.ll_clear_cache);
        //缓存大小
        tv_clear_cache = findViewById(R.id.tv_clear_cache);
        //检查更新
        ll_check_version = findViewById(R.id.ll_check_version);
        //检测的应用版本号
        tv_detect_version = findViewById(R.id.tv_detect_version);
        //用户协议
        ll_user_agreement = findViewById(R.id.ll_user_agreement);
        //隐私政策
        ll_privacy_policy = findViewById(R.id.ll_privacy_policy);
        //隐私设置
        ll_privacy_setting = findViewById(R.id.ll_privacy_setting);
        //账号安全
        ll_account_security = findViewById(R.id.ll_account_security);
        //功能测试
        ll_function_test = findViewById(R.id.ll_function_test);
        //退出登录
        btn_logout = findViewById(R.id.btn_logout);

        //页面标题设置
        tv_page_title_title.setText("设置");

        //用户协议点击事件
        ll_user_agreement.setOnClickListener(new View.OnClickListener() {
            // Opens the in-app web page with the user agreement title and the URL from ConfigData.
            @Override
            public void onClick(View v) {
                //创建页面跳转
                Intent intent = new Intent(activity, H5UniversalActivity.class);
                //传递页面标题
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.pageTitle, activity.getString(R.string.set_userAgreement));
                //传递访问地址
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.url, ConfigData.user_agreement);
                //跳转页面
                activity.startActivity(intent);
            }
        });
        //隐私政策点击事件
        ll_privacy_policy.setOnClickListener(new View.OnClickListener() {
            // Same as the user agreement row, with the privacy policy title and URL.
            @Override
            public void onClick(View v) {
                //创建页面跳转
                Intent intent = new Intent(activity, H5UniversalActivity.class);
                //传递页面标题
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.pageTitle, activity.getString(R.string.set_privacyPolicy));
                //传递访问地址
                intent.putExtra(H5UniversalActivity.PageEnterParamKeyName.url, ConfigData.privacy_policy);
                //跳转页面
                activity.startActivity(intent);
            }
        });
        //隐私设置点击事件
        ll_privacy_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 //创建页面跳转
                Intent intent = new Intent(activity, PrivacySettingActivity.class);
                //跳转页面
                startActivity(intent);
            }
        });
        //账号安全点击事件
        ll_account_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建页面跳转
                Intent intent = new Intent(activity, AccountSecurityActivity.class);
                //跳转页面
                startActivity(intent);
            }
        });
        //功能测试点击事件
        ll_function_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 //创建页面跳转
                Intent intent = new Intent(activity, FunTestActivity.class);
                //跳转页面
                startActivity(intent);
            }
        });
        //退出登录点击事件
        btn_logout.setOnClickListener(new View.OnClickListener() {
            // Logging out is handed to Logout2Activity; this page clears no stored data itself.
            @Override
            public void onClick(View v) {
                 //创建页面跳转
                Intent intent = new Intent(activity, Logout2Activity.class);
                //跳转页面
                startActivity(intent);
            }
        });

        //收货地址点击事件
        ll_receipt_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建页面跳转
                Intent intent = new Intent(activity, ReceiptAddressListActivity.class);
                //跳转页面
                startActivity(intent);
            }
        });
        //清理缓存点击事件
        ll_clear_cache.setOnClickListener(new View.OnClickListener() {
            // Cleans both caches and then refreshes the size label through createCacheData.
            @Override
            public void onClick(View v) {
                //清理缓存
                createCacheData(1);
            }
        });
        //检查更新点击事件
        ll_check_version.setOnClickListener(new View.OnClickListener() {
            // Shows the set_tip_noNewVersion toast on every tap without sending any request.
            @Override
            public void onClick(View v) {
                //吐丝提示
                ToastUtil.showShort(activity, getString(R.string.set_tip_noNewVersion));
            }
        });

        //提取用户手机号1，手机号中间4位*号显示
        String telNum = SpUtil.spGet(activity, SpUtil.KeyName.tel, "");
        // The stored number defaults to an empty string when none is saved, and that value goes
        // both to the masking helper and to the second label.
        tv_user_tel1.setText(EncryptionUtils.telEncryption(telNum));
        //提取用户手机号2，完整手机号显示
        tv_user_tel2.setText(telNum);

        //获取缓存大小
        createCacheData(0);
        //检测的应用版本号
        tv_detect_version.setText(getAppVersionNumber());

        //获取用户信息
        getUserInfo();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        //创建请求参数
        HashMap<String, Object> param = new HashMap<String, Object>();

        //打印请求参数
        LogUtils.print_e("网络请求", "getUserInfo.param=" + new Gson().toJson(param));

        /**
         * 执行retrofit请求
         * @param param 请求参数
         * @param onSuccessAndFaultSub 观察者回调
         */
        NetApi.getUserInfo(param, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            // Parses the user info JSON and writes the registration time; a data body without a
            // created value leaves the label blank, and with no data body the label is left as it
            // was.
            @Override
            public void onSuccess(String result) {
                //返回结果为空时置为空字符串
                if (TextUtils.isEmpty(result)) {
                    result = "";
                }
                //打印返回结果
                LogUtils.print_e("网络请求", "getUserInfo.ok=" + result);

                /**
                 * 数据绑定
                 */
                //解析返回json
                GetUserInfoCallBean bean = new Gson().fromJson(result, GetUserInfoCallBean.class);
                //业务数据主体
                GetUserInfoCallBean.DataBean mainData = bean.getData();
                if (mainData != null) {
                    //注册时间
                    String createdStr = mainData.getCreated();
                    //非空判断,注册时间
                    if (TextUtils.isEmpty(createdStr)) {
                        createdStr = "";
                    }
                    //注册时间
                    tv_reg_time.setText(createdStr);
                }
            }

            // On failure the message is logged and shown as a short toast through the application
            // context.
            @Override
            public void onFault(String errorMsg) {
                //返回失败原因为空时置为空字符串
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "";
                }
                //打印返回异常
                LogUtils.print_e("网络请求", "getUserInfo.err=" + errorMsg);
                //吐丝提示错误信息
                ToastUtil.showShort(MyApplication.context, errorMsg);
            }
        }));
    }

    /**
     * 缓存数据大小操作
     *
     * @param intoType 0.扫描缓存目录展示文件大小，1.清理缓存目录文件
     *
     */
    private void createCacheData(int intoType) {
        // Type 0 reads the size of getCacheDir through DataCleanManager and shows it, printing any
        // exception and leaving the label unchanged. Type 1 cleans the external and internal
        // caches, shows a toast, then calls itself with 0. Any other value does nothing. The
        // displayed size covers only the internal cache directory, not the external one that is
        // also cleaned.
        if (intoType == 0) {
            //扫描缓存目录展示文件大小
            try {
                //缓存大小
                String totalCacheSize = DataCleanManager.getCacheSize(activity.getCacheDir());
                //非空判断
                if (totalCacheSize == null) {
                    // A null size becomes an empty string, so the label is cleared rather than set
                    // to null.
                    totalCacheSize = "";
                }
                //文件大小
                tv_clear_cache.setText(totalCacheSize);
                if (totalCacheSize.equals("0.0Byte")) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intoType == 1) {
            //清理缓存目录文件
            //清除应用外部存储缓存
            DataCleanManager.cleanExternalCache(activity);
            //清除应用内部缓存
            DataCleanManager.cleanInternalCache(activity);
            //吐丝提示
            ToastUtil.showShort(MyApplication.context, getString(R.string.set_tip_clearOk));
            //重新获取缓存大小
            createCacheData(0);
        }
    }

    /**
     * app应用版本号
     *
     * @return 带前缀的版本号，获取失败时为空字符串
     */
    private String getAppVersionNumber() {
        // Starts empty so a failed lookup still returns an empty string.
        String versionNumStr = "";
        // Reads PackageInfo for the app's own package; any exception, including an unknown package
        // name, is swallowed and leaves the empty value.
        try {
            //获取包名
            String packageName = this.getPackageName();
            //获取PackageInfo对象
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
            //获取版本号
            versionNumStr = packageInfo.versionName;
        } catch (Exception e) {
        }

        //非空处理
        if (!TextUtils.isEmpty(versionNumStr)) {
        } else {
            // A null versionName from PackageInfo becomes an empty string here.
            versionNumStr = "";
        }

        //文字调整
        if (!TextUtils.isEmpty(versionNumStr)) {
            // The prefix is added only to a non-empty name, so a failed read returns an empty
            // string and the version label shows nothing.
            versionNumStr = getString(R.string.set_detectVersion_valuePre) + versionNumStr;
        }

        //返回结果
        return versionNumStr;
    }

    /**
     * 初始化数据
     */
    private void initData() {


    }
}
