/*
 * Shows a web page whose address and title arrive as Intent extras, inside a full-screen layout
 * with a custom status bar area. onCreate runs initConfig, initData and initView in that order:
 * initData reads the extras and turns any missing one into an empty string, and initView sets the
 * title, configures the WebView and loads the address. The WebView client callbacks only log
 * navigation, and both the back key and closeMe simply finish the activity.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;
import com.util.LogUtils;

public class H5UniversalActivity extends BaseCompatActivity {
    private final int layout = R.layout.activity_h5_universal;
    private final String logKeyName = "h5通用页面";
    private Activity activity;
    private WebView wv;

    private String pageTitle;
    private String url;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        initConfig();
        // initView reads pageTitle and url, so the extras must be read first; a caller that sends
        // no extras leaves all three fields as empty strings.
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
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra(PageEnterParamKeyName.pageTitle);
        url = intent.getStringExtra(PageEnterParamKeyName.url);
        type = intent.getStringExtra(PageEnterParamKeyName.type);

        // Turning null into "" lets later code concatenate and test these fields without null
        // checks.
        if (TextUtils.isEmpty(pageTitle)) {
            pageTitle = "";
        }
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        if (TextUtils.isEmpty(type)) {
            type = "";
        }
    }

    private void initView() {
        TextView tv_page_title_title = findViewById(R.id.tv_page_title_title);
        // An empty title keeps whatever text the layout gives the title view.
        if (!TextUtils.isEmpty(pageTitle)) {
            tv_page_title_title.setText(pageTitle);
        }
        tv_page_title_title.setGravity(Gravity.CENTER_VERTICAL);

        wv = findViewById(R.id.wv);
        WebSettings webSettings = wv.getSettings();
        //允许加载javascript
        webSettings.setJavaScriptEnabled(true);
        //允许DOM Storage
        webSettings.setDomStorageEnabled(true);

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.print_e(logKeyName, "onPageStarted.url=" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.print_e(logKeyName, "onPageFinished.url=" + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.print_e(logKeyName, "shouldOverrideUrlLoading.url=" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wv.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                LogUtils.print_e(logKeyName, "onShowFileChooser");
                return true;
            }
        });

        LogUtils.print_e(logKeyName, "url=" + url);
        // With an empty address nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            wv.loadUrl(url);
        }
    }

    /**
     * Single exit path shared by the back key and closeMe.
     */
    private void pageReturn() {
        finish();
    }

    @Override
    public void onBackPressed() {
        pageReturn();
    }

    @Override
    public void closeMe(View view) {
        pageReturn();
    }



    //页面间传递参数key名称
    public static class PageEnterParamKeyName {
        /**
         * Extra names that callers, such as the login screens, use to pass the title and address.
         */
        public static final String pageTitle = "pageTitle";
        public static final String url = "url";
        public static final String type = "type";//url内容类型: 字段type:0=xxx
    }

    //值指定常量
    public static class Type {
        /**
         * Value a caller may pass under the type key.
         */
        public static final String xxx = "0";
    }
}
