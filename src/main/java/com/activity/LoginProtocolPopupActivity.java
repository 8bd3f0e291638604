/*
 * Dialog-style screen that shows the agreement notice, with two phrases in it turned into links
 * that open the user agreement and privacy policy pages in H5UniversalActivity. One bottom button
 * closes without a result, and the other returns the agree code that LoginActivity checks in
 * onActivityResult. Showing the screen stores the "1" flag that stops LoginActivity from opening
 * it automatically again.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;
import com.data.ConfigData;
import com.util.SpUtil;

public class LoginProtocolPopupActivity extends BaseCompatActivity {
    private final int layout = R.layout.activity_login_protocol_popup;
    private Activity activity;

    private TextView tv_content;
    private TextView tv_bottom_btn1;
    private TextView tv_bottom_btn2;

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
    }

    private void initData() {

    }

    private void initView() {
        tv_content = findViewById(R.id.tv_content);
        tv_bottom_btn1 = findViewById(R.id.tv_bottom_btn1);
        tv_bottom_btn2 = findViewById(R.id.tv_bottom_btn2);

        tv_bottom_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_bottom_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so that it reaches the caller's
                // onActivityResult.
                setResult(LoginProtocolPopupAgreeCallPageCall.code);
                finish();
            }
        });

        initViewContent();

        // The flag is written as soon as the view is built, whether or not the user then agrees.
        SpUtil.spSave(activity, SpUtil.KeyName.loginProtocolPopupIsExeed, "1");
    }

    private void initViewContent() {
        String text = getString(R.string.loginProtocolPopup_content1);
        String text2 = getString(R.string.loginProtocolPopup_content2);
        String text3 = getString(R.string.loginProtocolPopup_content3);

        // Both phrases must occur inside the full notice text, because a missing one gives indexOf
        // -1 and setSpan then throws. Example: in "Read A and B" with text2 "A", begin is 5 and
        // end is 6, covering just that phrase. Only the first occurrence is linked.
        int text2Begin = text.indexOf(text2);
        int text3Begin = text.indexOf(text3);
        int text2End = text2Begin + text2.length();
        int text3End = text3Begin + text3.length();
        SpannableStringBuilder spannableStrBuilder = new SpannableStringBuilder(text);

        Content1Click1 content1Click1 = new Content1Click1();
        //参数1: span对象
        //参数2: 开始字符串位置
        //参数3: 结束字符串位置
        //参数4: setSpan模式
        spannableStrBuilder.setSpan(content1Click1, text2Begin, text2End, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Content1Click2 content1Click2 = new Content1Click2();
        // This span flag differs from the first link's only when text is inserted at a span edge;
        // the builder is not edited afterward, so both links behave the same.
        spannableStrBuilder.setSpan(content1Click2, text3Begin, text3End, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        //使文本中的ClickableSpan可以响应点击
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        //将监听的点击处变成透明色
        //针对的是TextView(或ImageView等组件)内部某一区域点击事件监听, 而不是针对TextView整体的点击事件监听
        tv_content.setHighlightColor(Color.TRANSPARENT);
        // Passing the builder keeps its spans, so the two ranges draw in the link style and
        // respond to taps.
        tv_content.setText(spannableStrBuilder);
    }
    /**
     * Link style and action for the first phrase: it is drawn colored and underlined, and a tap
     * opens the user agreement page.
     */
    private class Content1Click1 extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.c3bcf0));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View view) {
            Intent intent_jumpA_getH5Universal = new Intent(activity, H5UniversalActivity.class);
            intent_jumpA_getH5Universal.putExtra(H5UniversalActivity.PageEnterParamKeyName.pageTitle, activity.getString(R.string.protocol_user_agreement));
            intent_jumpA_getH5Universal.putExtra(H5UniversalActivity.PageEnterParamKeyName.url, ConfigData.user_agreement);
            activity.startActivity(intent_jumpA_getH5Universal);
        }
    }
    /**
     * Same as the first span, but a tap opens the privacy policy page.
     */
    private class Content1Click2 extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.c3bcf0));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View view) {
            Intent intent_jumpA_getH5Universal = new Intent(activity, H5UniversalActivity.class);
            intent_jumpA_getH5Universal.putExtra(H5UniversalActivity.PageEnterParamKeyName.pageTitle, activity.getString(R.string.protocol_privacy_policy));
            intent_jumpA_getH5Universal.putExtra(H5UniversalActivity.PageEnterParamKeyName.url, ConfigData.privacy_policy);
            activity.startActivity(intent_jumpA_getH5Universal);
        }
    }



    /**
     * Result code for agreement; its value 1 equals RESULT_FIRST_USER and differs from
     * RESULT_CANCELED, which the close button yields.
     */
    public static class LoginProtocolPopupAgreeCallPageCall {
        public static final int code = 1;
    }
}
