/*
 * Presents two choices and returns the chosen one to the calling activity as a result. A tap on
 * the outer area finishes without setting a result. A tap on either item sets result code
 * FileTypeChoiceCallPageCall.code, with the choice stored under paramFileType, then finishes. The
 * nested classes hold the key and the values a caller reads back.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;

//文件类型选择
public class FileTypeChooseActivity extends BaseCompatActivity {

    private Activity activity;

    private View rl_all;
    private View ll_card;
    private TextView tv_item1;
    private TextView tv_item2;

    private final int layout = R.layout.activity_file_type_choose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        initConfig();

        initData();

        initView();
    }

    private void initConfig(){
        activity = this;
    }

    private void initData() {
    }

    private void initView() {
        rl_all = findViewById(R.id.rl_all);
        ll_card = findViewById(R.id.ll_card);
        tv_item1 = findViewById(R.id.tv_item1);
        tv_item2 = findViewById(R.id.tv_item2);
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Setting even a null listener makes the card clickable, so taps on it are consumed and do
        // not reach rl_all, and touching the card does not close the page.
        ll_card.setOnClickListener(null);
        tv_item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileTypeChoiceCallPageCall(FileType.camera);
            }
        });
        tv_item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileTypeChoiceCallPageCall(FileType.album);
            }
        });
    }

    /**
     * The result code is 1, which differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a caller
     * can tell a choice apart from leaving the page.
     */
    private void fileTypeChoiceCallPageCall(String fileType){
        Intent intent = new Intent();
        intent.putExtra(FileTypeChoiceCallPageCall.paramFileType,fileType);
        setResult(FileTypeChoiceCallPageCall.code,intent);
        finish();
    }

    /**
     * String values put under paramFileType, one for each item.
     */
    public static class FileType{
        //相机
        public final static String camera = "camera";
        //相册
        public final static String album = "album";
    }
    /**
     * The result code and extra key that fileTypeChoiceCallPageCall uses when returning a choice.
     */
    public static class FileTypeChoiceCallPageCall{
        public final static int code = 1;
        public final static String paramFileType = "fileType";
    }

}
