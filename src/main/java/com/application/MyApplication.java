/*
 * Sets up process-wide state at app start. onCreate stores this instance in the static context
 * field, initialises OkHttpFinal with a default configuration, and then starts a background thread
 * that registers the crash handler with that context. HomeFragment reads MyApplication.context for
 * its toasts.
 */
package com.application;

import android.app.Application;

import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;

import com.util.CrashHandler;

public class MyApplication extends Application {

    public static MyApplication context;

    @Override
    public void onCreate() {
        super.onCreate();
        //配置
        initConfig();
    }

    /**
     * 配置
     */
    private void initConfig() {
        context = this;
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());

        //异步的初始化
        initConfig_asyn();
    }

    /**
     * 异步的初始化
     */
    private void initConfig_asyn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //注册崩溃日志捕获器
                CrashHandler.getInstance().init(context);
            }
        }).start();
    }
}
