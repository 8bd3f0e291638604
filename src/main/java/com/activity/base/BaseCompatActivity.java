/*
 * Shared base for the app's screens. After super.onCreate it hides the action bar, schedules a
 * delayed setup of two helper links and registers the activity with AppManager. The template
 * subclasses call fullScreen, then statusbarTextIconColorSet, then customStatusbarHeightAdaptTel
 * on a spacer view. That spacer fills the status bar area the content now draws under.
 */
package com.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.activity.ExceptionActivity;
import com.activity.LogActivity;
import com.box.blindbox.R;
import com.util.AppManager;
import com.util.PictureUtils;

/**
 * 关于个性化设置的基类
 */
public class BaseCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView_base();
    }

    /**
     * 界面加载后 start
     */
    private void initView_base(){

        //本地逻辑
        //1. 隐藏标题栏
        try {
            // getSupportActionBar returns null when the theme has no action bar; the empty catch
            // swallows the resulting exception.
            titleBarHide();
        }catch (Exception e){}
        //2. 辅助测试组件
        new Handler().postDelayed(new Runnable() {
            public void run() {
                assistTestInit();
            }
        }, 1000);

        //当前activity加入activity管理类
        AppManager.getAppManager().addActivity(this);
    }
    /**
     * 界面加载后 end
     */

    /**
     * 辅助测试log ex
     */
    private void assistTestInit() {
        // A layout without these ids gives null views, and the empty catch absorbs the
        // NullPointerException. Both views are set GONE, so their click handlers fire only once
        // something else makes them visible.
        try {
            TextView tv_assist_test_log = findViewById(R.id.tv_assist_test_log);
            TextView tv_assist_test_ex = findViewById(R.id.tv_assist_test_ex);
            final Intent intent_log = new Intent(this, LogActivity.class);
            final Intent intent_ex = new Intent(this, ExceptionActivity.class);
            tv_assist_test_ex.setVisibility(View.GONE);
            tv_assist_test_log.setVisibility(View.GONE);
            tv_assist_test_log.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(intent_log);
                }
            });
            tv_assist_test_ex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(intent_ex);
                }
            });
        } catch (Exception e) {
        }
    }

    // 隐藏顶部标题栏
    private void titleBarHide(){
        getSupportActionBar().hide();
    }
    // 隐藏虚拟电量
    public void hideElectricity(){
        Window window = getWindow();
        // FLAG_FULLSCREEN hides the status bar entirely, unlike fullScreen, which keeps it but
        // draws content beneath it.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 沉浸式状态栏
     * @param activity
     */
    public void fullScreen(Activity activity){
        // Below KitKat nothing changes. KitKat uses a translucent status flag, and Lollipop or
        // later lays content under a fully transparent bar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = activity.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }
        }
    }

    /**
     * 结束当前activity
     * @param view
     */
    public void closeMe(View view){
        // The View parameter lets layouts bind this directly through android:onClick.
        finish();
    }

    /**
     * 状态栏文字与图标颜色白色还是黑色
     * @param is_dark 传true黑色，传false白色
     */
    public void statusbarTextIconColorSet(boolean is_dark){
        // setSystemUiVisibility replaces the whole flag set, so both branches re-apply
        // LAYOUT_FULLSCREEN; a call made before fullScreen would be overwritten by it.
        if(is_dark){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else{
            //清除设置
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 自定义状态栏适配不同手机
     * @param view
     */
    public void customStatusbarHeightAdaptTel(View view){
        // The 23 dp fallback applies only when the platform dimension is not found, since
        // getIdentifier returns 0 then.
        int customHeight = PictureUtils.dpConversionPx(this,23);

        int resourceId = getResources().getIdentifier("status_bar_height","dimen","android");
        if(resourceId > 0){
            customHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // The cast requires the view's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = customHeight;
        view.setLayoutParams(layoutParams);
    }
}
