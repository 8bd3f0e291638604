/*
 * Shows a single image from an address passed as an Intent extra, under a title also taken from
 * the extras, in the same full-screen frame as the web page screen. The extras use the same key
 * names as H5UniversalActivity and become empty strings when missing, before initView uses them.
 * Glide loads the image into the large ImageView, and both the back key and closeMe finish the
 * activity.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;
import com.bumptech.glide.Glide;
import com.util.PictureUtils;

public class ImageActivity extends BaseCompatActivity {
    private final int layout = R.layout.activity_image;
    private final String logKeyName = "h5通用页面";
    private Activity activity;

    private ImageView iv_big_img;

    private String pageTitle;
    private String url;
    private String type;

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
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra(PageEnterParamKeyName.pageTitle);
        url = intent.getStringExtra(PageEnterParamKeyName.url);
        type = intent.getStringExtra(PageEnterParamKeyName.type);

        // A missing extra becomes "", so the title check and the Glide call never see null.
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
        // With no title, the title view keeps the layout's own text.
        if (!TextUtils.isEmpty(pageTitle)) {
            tv_page_title_title.setText(pageTitle);
        }
        tv_page_title_title.setGravity(Gravity.CENTER_VERTICAL);

        iv_big_img = findViewById(R.id.iv_big_img);
        // Glide fetches and decodes the image off the main thread and binds the result to the
        // view; the context comes from PictureUtils rather than from the activity directly.
        Glide.with(PictureUtils.getGlideContext(activity)).load(url).into(iv_big_img);
    }

    /**
     * Shared exit for the back key and closeMe.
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
        public static final String pageTitle = "pageTitle";
        public static final String url = "url";
        public static final String type = "type";//url内容类型: 字段type:0=xxx
    }

    //值指定常量
    public static class Type {
        public static final String xxx = "0";
    }
}
