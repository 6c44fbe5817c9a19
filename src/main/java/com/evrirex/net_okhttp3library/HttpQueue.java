/*
 * Sends OkHttp requests through one shared client and cancels them by an integer tag. The single
 * instance is created lazily under the class lock, and addRequest stamps the tag that
 * cancelRequest later matches.
 */
package com.evrirex.net_okhttp3library;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 请求队列: newHttpQueue() 返回同一个共享队列 (一个 OkHttpClient), 请求按 tag 记录以便取消
 */
public class HttpQueue {

    private static HttpQueue mHttpQueue;
    private final OkHttpClient mClient = new OkHttpClient();

    private HttpQueue() {
    }

    public static synchronized HttpQueue newHttpQueue() {
        if (mHttpQueue == null) {
            mHttpQueue = new HttpQueue();
        }
        return mHttpQueue;
    }

    /**
     * 加入请求; tag 记在 Request 上, 即回调里的 requestCode
     */
    public void addRequest(int tag, Request request, Callback callback) {
        // Stored under the Integer.class key, which is the key cancelRequest and BaseListener read
        // it back with.
        Call call = mClient.newCall(request.newBuilder().tag(Integer.class, tag).build());
        call.enqueue(callback);
    }

    /**
     * 取消该 tag 下所有未完成的请求
     */
    public void cancelRequest(int tag) {
        // Queued and running calls are both collected; a cancelled call still reaches its
        // callback's onFailure, which BaseListener ignores.
        List<Call> calls = new ArrayList<>(mClient.dispatcher().queuedCalls());
        calls.addAll(mClient.dispatcher().runningCalls());
        for (Call call : calls) {
            Integer callTag = call.request().tag(Integer.class);
            if (callTag != null && callTag == tag) {
                call.cancel();
            }
        }
    }
}
