/*
 * Shows a popup screen whose bottom text has a date placeholder replaced by a short date 25 hours
 * ahead of now. onCreate sets the layout before initConfig because initConfig reads
 * tv_bottom_desc's text; initData and initView hold no logic.
 */
package com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.activity.base.BaseCompatActivity;
import com.box.blindbox.R;
import com.util.TimeUtils;

import java.util.Date;

public class WaitingForPickupPopupActivity extends BaseCompatActivity {

    private final int layout = R.layout.activity_waiting_for_pickup_popup;
    private Activity activity;
    private TextView tv_bottom_desc;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        initConfig();
        initData();
        initView();
    }

    /**
     * 类公共配置 配置类共有的属性
     */
    private void initConfig(){
        activity = this;

        tv_bottom_desc = findViewById(R.id.tv_bottom_desc);

        long currDateTimestamp = new Date().getTime();
        // 当前时间往后 25 小时
        long threeDate = currDateTimestamp + 90000000L;

        String date = TimeUtils.timestampConvertFormattimeAllJava(threeDate);
        // Keeps the part before the first space, then drops its first five characters; a string
        // shorter than five characters makes substring throw StringIndexOutOfBoundsException.
        date = date.split(" ")[0];
        date = date.substring(5);

        String oldStr = tv_bottom_desc.getText().toString();
        // replace swaps every occurrence of the placeholder string resource; if the layout text
        // lacks it, the text stays unchanged.
        String newStr = oldStr.replace(getString(R.string.waitingForPickupPopup_bottom_desc_date), date);
        tv_bottom_desc.setText(newStr);
    }

    /**
     * 加载初始数据
     */
    private void initData(){

    }

    /**
     * 初始化或加载视图
     */
    private void initView(){

    }

}
