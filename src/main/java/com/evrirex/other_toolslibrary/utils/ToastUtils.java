/*
 * Shows short toasts with the application context stored by init, and posts to the main thread
 * when called from any other thread.
 */
package com.evrirex.other_toolslibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast 工具, 任意线程可调用 (非主线程时转到主线程显示), 使用前由 Application 调用 init
 */
public class ToastUtils {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void show(final CharSequence text) {
        // myLooper is null on threads without a looper, so those threads also take the post path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
