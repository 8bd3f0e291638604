package com.util;

import android.util.Log;

import com.application.MyApplication;
import com.data.ConfigData;

/**
 * 日志工具
 */
public class LogUtils {

    /**
     * 写入本地日志时的锁（网络回调会在子线程里调用）
     */
    private static final Object lock = new Object();

    /**
     * 输出error级别日志
     * ConfigData.WhetherOpenLog 打开时输出到logcat；
     * ConfigData.LogPageIsOpen 打开时同时追加到 SP 的 "log" 中，供 LogActivity 显示（记录之间用 SpUtil.Delimiter.Log 分隔）
     *
     * @param tag 标签
     * @param msg 内容
     */
    public static void print_e(String tag, String msg) {
        msg = String.valueOf(msg);
        if (ConfigData.WhetherOpenLog) {
            Log.e(tag, msg);
        }
        if (ConfigData.LogPageIsOpen && MyApplication.context != null) {
            synchronized (lock) {
                String old = SpUtil.spGet(MyApplication.context, SpUtil.KeyName.Log, "");
                SpUtil.spSave(MyApplication.context, SpUtil.KeyName.Log,
                        old + tag + "：" + msg + SpUtil.Delimiter.Log);
            }
        }
    }
}
