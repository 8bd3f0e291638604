package com.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/**
 * 图片相关工具
 */
public class PictureUtils {

    /**
     * 给 Glide.with 用的上下文
     * Activity 已结束/已销毁时 Glide.with 会抛异常，此时改用 application 上下文；其他情况原样返回
     *
     * @param context 上下文
     * @return 可交给 Glide 的上下文
     */
    public static Context getGlideContext(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()
                    || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                return activity.getApplicationContext();
            }
        }
        return context;
    }

    /**
     * dp 转 px（负数同样适用）
     *
     * @param context 上下文
     * @param dp      dp值
     * @return px值
     */
    public static int dpConversionPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
