/*
 * Turns OkHttp's background callbacks into onSuccess and onError calls on the Android main thread.
 * onResponse reads the whole body on the callback thread, closes the response and posts the
 * result; onFailure posts a network error. onFailure returns early for cancelled calls, and post
 * checks cancellation again when the main thread runs the callback.
 */
package com.evrirex.net_okhttp3library.listener;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * okhttp 回调基类: 读出响应体后在主线程回调 onSuccess / onError; 被取消的请求不回调。
 * requestCode 为 HttpQueue.addRequest 时给的 tag。
 *
 * @param <T> 子类解析出的数据类型
 */
public abstract class BaseListener<T> implements Callback {

    /**
     * HTTP 2xx: 原始响应体
     */
    public abstract void onSuccess(int requestCode, int responseCode, String reqUrl, String body);

    /**
     * 网络失败 (responseCode -1) 或非 2xx (responseCode 为 HTTP 状态码); message 给用户看
     */
    public abstract void onError(int requestCode, int responseCode, String message);

    @Override
    public void onFailure(Call call, IOException e) {
        // cancelRequest makes OkHttp fail the call with isCanceled true, so no error reaches the
        // UI.
        if (call.isCanceled()) {
            return;
        }
        final String message = "网络异常,请检查网络";
        post(call, new Runnable() {
            @Override
            public void run() {
                onError(requestCode(call), -1, message);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        final int code = response.code();
        final String url = call.request().url().toString();
        final String body;
        try {
            // The body is read here, off the main thread; a missing body is treated as empty text.
            body = response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            // A read failure is reported as the network error, and the finally block still closes
            // the response.
            onFailure(call, e);
            return;
        } finally {
            response.close();
        }
        final boolean success = response.isSuccessful();
        post(call, new Runnable() {
            @Override
            public void run() {
                if (success) {
                    onSuccess(requestCode(call), code, url, body);
                } else {
                    onError(requestCode(call), code, "服务器异常(" + code + ")");
                }
            }
        });
    }

    private static int requestCode(Call call) {
        Integer tag = call.request().tag(Integer.class);
        // Requests without an Integer tag report requestCode 0.
        return tag == null ? 0 : tag;
    }

    /**
     * 切到主线程; 执行前请求已被取消则丢弃
     */
    private void post(final Call call, final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because the call may have been cancelled after
                // the post.
                if (!call.isCanceled()) {
                    runnable.run();
                }
            }
        });
    }
}
