/*
 * Requests one runtime permission at a time and reports the user's answer to a single shared
 * listener. req maps the permission to a fixed request code, stores it in static state and calls
 * ActivityCompat.requestPermissions; the Activity must forward its permission result to onResult,
 * which compares the code and calls onAgree or onRefuse. setOnResultListener can run before or
 * after req, as long as it runs before the result arrives. When ENABLE is false, req,
 * setOnResultListener and onResult do nothing, except that req still returns the instance.
 */
package com.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    private static PermissionUtil permissionUtil;
    public final static int CONTACTS_CODE = 0;//联系人 READ_CONTACTS
    public final static int PHONE_CODE = 1;//手机 CALL_PHONE
    public final static int CALENDAR_CODE = 2;//日历 READ_CALENDAR
    public final static int CAMERA_CODE = 3;//照相机 CAMERA
    public final static int SENSORS_CODE = 4;//传感器 BODY_SENSORS
    public final static int LOCATION_CODE = 5;//定位 ACCESS_FINE_LOCATION
    public final static int STORAGE_CODE = 6;//存储 READ_EXTERNAL_STORAGE
    public final static int MICROPHONE_CODE = 7;//麦克风 RECORD_AUDIO
    public final static int SMS_CODE = 8;//短信 READ_SMS
    public final static int STORAGE2_CODE = 9;//存储 WRITE_EXTERNAL_STORAGE
    public static String CONTACTS = Manifest.permission.READ_CONTACTS;
    public static String PHONE = Manifest.permission.CALL_PHONE;
    public static String CALENDAR = Manifest.permission.READ_CALENDAR;
    public static String CAMERA = Manifest.permission.CAMERA;
    public static String SENSORS = Manifest.permission.BODY_SENSORS;
    public static String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static String STORAGE2 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static String MICROPHONE = Manifest.permission.RECORD_AUDIO;
    public static String SMS = Manifest.permission.READ_SMS;
    /**
     * Shared by all requests and kept after a result, so a later request reports to the same
     * listener unless it is replaced.
     */
    private static ResultListener listener = null;
    /**
     * Code of the most recent req; -1 until then, and each req overwrites it, so only the latest
     * request's result is reported.
     */
    private static int CODE = -1;
    public static boolean ENABLE=true;//若不想使用此工具，请改ENABLE=false

    public interface ResultListener {
        /**
         * onAgree runs when the first grant result is PERMISSION_GRANTED, onRefuse for any other
         * value.
         */
        void onAgree();

        void onRefuse();
    }

    private PermissionUtil() {
    }

    /**
     * Private lazy singleton returned by req.
     */
    private static synchronized PermissionUtil getInstance() {
        if (null == permissionUtil) {
            permissionUtil = new PermissionUtil();
        }
        return permissionUtil;
    }

    /**
     * 权限是否允许
     * @param activity
     * @param permission
     * @return
     */
    public static boolean permissionWhetherAllowed(Activity activity, String permission) {
        boolean permissionEnable = false;

        // Checks the current grant state only and shows no prompt.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            //有权限
            permissionEnable = true;
        }
        return permissionEnable;
    }

    /**
     * 请求权限
     *
     * @param permission
     */
    public static PermissionUtil req(Activity activity, String permission) {
        if(ENABLE){
            // Results arrive asynchronously through the Activity, so onResult needs this stored
            // code to recognise them.
            CODE = getRequestCodeByPermission(permission);
            ActivityCompat.requestPermissions(activity, new String[]{permission}, CODE);
        }
        return getInstance();
    }

    /**
     * 获取请求码
     *
     * @param permission
     * @return
     */
    private static int getRequestCodeByPermission(String permission) {
        // A permission not in the list gets 0, the same code as CONTACTS.
        int code = 0;
        if (permission.equals(CONTACTS)) {
            code = CONTACTS_CODE;
        } else if (permission.equals(PHONE)) {
            code = PHONE_CODE;
        } else if (permission.equals(CALENDAR)) {
            code = CALENDAR_CODE;
        } else if (permission.equals(CAMERA)) {
            code = CAMERA_CODE;
        } else if (permission.equals(SENSORS)) {
            code = SENSORS_CODE;
        } else if (permission.equals(LOCATION)) {
            code = LOCATION_CODE;
        } else if (permission.equals(STORAGE)) {
            code = STORAGE_CODE;
        } else if (permission.equals(MICROPHONE)) {
            code = MICROPHONE_CODE;
        } else if (permission.equals(SMS)) {
            code = SMS_CODE;
        } else if (permission.equals(STORAGE2)) {
            code = STORAGE2_CODE;
        }
        return code;
    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public static void setOnResultListener(ResultListener listener) {
        if(ENABLE){
            PermissionUtil.listener = listener;
        }
    }

    /**
     * 请求权限结果
     *
     * @param requestCode
     * @param grantResults
     */
    public static void onResult(int requestCode, int[] grantResults) {
        if(ENABLE){
            if (requestCode == CODE) {
                // Only the first result is read because req asks for one permission; an empty
                // array, which Android delivers when the request is interrupted, calls neither
                // method.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //允许权限
                    if (listener != null) {
                        listener.onAgree();
                    }
                } else if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    //拒绝
                    if (listener != null) {
                        listener.onRefuse();
                    }
                }
            }
        }
    }

}
