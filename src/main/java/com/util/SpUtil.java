package com.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    /**
     * Every key lives in one private preferences file named "sp".
     */
    private static final String storageFlieName="sp";//文件名称

    /**
     * This is reassigned on every call and only holds the last handle obtained.
     */
    private static SharedPreferences sp;

    /**
     * 存
     * @param context  上下文
     * @param keyName  键名称
     * @param keyValue 键的值
     */
    public static void spSave(Context context, String keyName, String keyValue){
        sp=context.getSharedPreferences(storageFlieName, Context.MODE_PRIVATE);
        SharedPreferences.Editor sd=sp.edit();
        sd.putString(keyName,keyValue);
        // commit writes synchronously, so the value is stored when this returns, but it blocks the
        // calling thread.
        sd.commit();
    }

    /**
     * 取
     * @param context    上下文
     * @param keyName    键名称
     * @param default_   默认值
     * @return 键的值
     */
    public static String spGet(Context context, String keyName, String default_){
        sp=context.getSharedPreferences(storageFlieName, Context.MODE_PRIVATE);
        // Returns default_ when the key is absent, and throws ClassCastException if the stored
        // value is not a String.
        return sp.getString(keyName, default_ );
    }

    public static class KeyName {
        public static final String tel="tel";// 手机号
        public static final String code="code";
        public static final String token="token";// token
        public static final String userId="userId";// userId
        public static final String Log="log";// 日志
        public static final String Ex="ex";// 异常日志
        public static final String ImageTemporaryPath="ImageTemporaryPath";// 图片暂存的路径
        public static final String loginProtocolPopupIsExeed="loginProtocolPopupIsExeed";// 登录协议弹出框是否已执行

    }

    public static class Delimiter {
        /**
         * Log and Ex use identical separator text.
         */
        public static final String Log="---------------------------------------------";// 日志分界符
        public static final String Ex="---------------------------------------------";// 异常日志分界符

    }
}
