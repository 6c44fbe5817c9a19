/*
 * Application that keeps itself in a static field for getContext and sets up Fresco, the Logger
 * Android adapter, ToastUtils and PreferenceTools once at process start.
 */
package com.jalreria.manfenxuetang.app;

import android.app.Application;
import android.content.Context;

import com.evrirex.other_toolslibrary.tools.PreferenceTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * Application: 初始化图片加载、日志和工具类
 */
public class MyApp extends Application {

    private static Context mContext;

    public static Context getContext() {
        // Null until onCreate has run.
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        Fresco.initialize(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        ToastUtils.init(this);
        PreferenceTools.init(this);
    }
}
