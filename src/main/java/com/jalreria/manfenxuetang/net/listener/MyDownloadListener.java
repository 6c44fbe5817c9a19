/*
 * Download callback adapter that sends every state change (start, wait, pause, progress, removal,
 * success, failure) to one abstract onRefresh, so a subclass redraws from the download's own
 * state.
 */
package com.jalreria.manfenxuetang.net.listener;

import com.ixuea.android.downloader.callback.AbsDownloadListener;
import com.ixuea.android.downloader.exception.DownloadException;

import java.lang.ref.SoftReference;

/**
 * 下载监听: 每个回调都交给 onRefresh(), 由使用者按 DownloadInfo 的状态刷新界面
 **/
public abstract class MyDownloadListener extends AbsDownloadListener {

    public MyDownloadListener(SoftReference<Object> userTag) {
        super(userTag);
    }

    public abstract void onRefresh();

    @Override
    public void onStart() {
        onRefresh();
    }

    @Override
    public void onWaited() {
        onRefresh();
    }

    @Override
    public void onPaused() {
        onRefresh();
    }

    @Override
    public void onDownloading(long progress, long size) {
        // progress and size are not passed on; onRefresh takes no arguments.
        onRefresh();
    }

    @Override
    public void onRemoved() {
        onRefresh();
    }

    @Override
    public void onDownloadSuccess() {
        onRefresh();
    }

    @Override
    public void onDownloadFailed(DownloadException e) {
        // The exception is dropped here as well.
        onRefresh();
    }
}
