/*
 * Opens the system app-details screen for this app, where the user can change its permissions.
 */
package com.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 应用相关工具
 */
public class AppUtils {

    /**
     * 跳转到本应用的系统设置页（应用详情，可在此开关权限）
     *
     * @param activity 当前页面
     */
    public static void jumpAppSetPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The Uri "package:<this app's package name>" tells the settings screen which app to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // 系统没有该页面时不处理
            e.printStackTrace();
        }
    }
}
