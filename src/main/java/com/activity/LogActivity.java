/*
 * Displays a log string kept in SpUtil storage, turning each stored delimiter into a blank line so
 * that entries appear as separate paragraphs. The text is read once in initData and shown in
 * initView.
 */
package com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;
import com.util.SpUtil;

public class LogActivity extends BaseCompatActivity {
    private final int layout = R.layout.activity_log;
    private Activity activity;

    private TextView tv_content;

    private String content = "";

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
        // When nothing has been stored, the default "" leaves the view empty.
        content = SpUtil.spGet(activity, SpUtil.KeyName.Log, "");
    }

    private void initView() {
        tv_content = findViewById(R.id.tv_content);
        // replaceAll treats the delimiter as a regular expression, so any regex metacharacters in
        // it keep their special meaning.
        tv_content.setText(content.replaceAll(SpUtil.Delimiter.Log, "\n\n"));
    }
}
