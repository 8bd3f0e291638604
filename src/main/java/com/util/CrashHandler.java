/*
 * Installed as the JVM default handler for uncaught exceptions. On each crash it appends the time
 * and stack trace to the stored "ex" text, then, if the config switch is on, opens
 * ExceptionActivity in a new cleared task. Finally it passes the exception to whichever handler
 * was default before init. init must run before crashes can be captured, and mContext is null
 * until it does.
 */
package com.util;

import android.content.Context;
import android.content.Intent;

import com.activity.ExceptionActivity;
import com.data.ConfigData;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志捕获器
 * 未捕获的异常记录到 SP 的 "ex" 中（记录之间用 SpUtil.Delimiter.Ex 分隔，ExceptionActivity 显示），
 * ConfigData.CrashHandlerPageIsOpen 打开时打开异常页面，最后交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler crashHandler;

    private Context mContext;
    /**
     * 注册前的默认处理器
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (crashHandler == null) {
            crashHandler = new CrashHandler();
        }
        return crashHandler;
    }

    /**
     * 注册
     *
     * @param context 上下文
     */
    public synchronized void init(Context context) {
        // The application context is kept because it outlives any Activity and can start an
        // Activity with NEW_TASK from a non-Activity context.
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init twice would otherwise store this handler as its own previous handler, and
        // the final delegation would recurse without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Failures while saving are swallowed so that the previous handler still runs and the
        // process still terminates normally.
        try {
            saveEx(e);
        } catch (Throwable ignored) {
        }
        if (ConfigData.CrashHandlerPageIsOpen) {
            try {
                Intent intent = new Intent(mContext, ExceptionActivity.class);
                // NEW_TASK is required when starting from the application context. CLEAR_TASK
                // drops the crashed task's back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
            } catch (Throwable ignored) {
            }
        }
        // Delegating to the previous handler keeps the platform's usual crash behaviour, such as
        // killing the process.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }

    /**
     * 把异常堆栈追加到 SP 的 "ex"
     */
    private synchronized void saveEx(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        String time = new SimpleDateFormat(TimeUtils.TIME_FORMAT_ALL, Locale.getDefault()).format(new Date());
        String old = SpUtil.spGet(mContext, SpUtil.KeyName.Ex, "");
        // Each record is written as the time, a newline, the trace, and then the delimiter,
        // appended to the earlier records. The stored text therefore grows with every crash until
        // something clears the "ex" key.
        SpUtil.spSave(mContext, SpUtil.KeyName.Ex, old + time + "\n" + sw.toString() + SpUtil.Delimiter.Ex);
    }
}
