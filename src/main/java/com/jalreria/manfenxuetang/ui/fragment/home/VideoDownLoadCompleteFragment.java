/*
 * Lists finished downloads read from VideoDownloadManager as row type 2, with no network request:
 * the presenter is set up, but both HTTP callbacks are empty. Each DownloadInfo posted on the
 * EventBus rebuilds the whole list, though only after the first load has run. Loading is hidden
 * right after each start and load-more is turned off, since the whole list is read in one call.
 */
package com.jalreria.manfenxuetang.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.JsonElement;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.jalreria.manfenxuetang.app.manage.VideoDownloadManager;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.ui.adapter.home.VideoDownLoadAdapter;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * 下载完成
 */
public class VideoDownLoadCompleteFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this,new CommonPresenter(getContext(),this));
        EventBus.getDefault().register(this);
    }

    /**
     * 有下载新内容刷新数据
     */
    @Subscribe
    public void onEventMainThread(DownloadInfo downloadInfo) {
        // isLoad is false until request has run once, so events that arrive before the first load
        // start nothing.
        if (isLoad)startRequest(pageIndex,pageSize);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event can reload the list while the base
        // class tears down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void startRequest(int pageIndex, int pageSize) {
        super.startRequest(pageIndex, pageSize);
        // request fills the list in one call with no network wait, so loading is hidden as soon as
        // the start returns.
        hideLoading();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load-more is off because one read returns every finished download.
        mRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Set by the first request and never cleared; it gates the download event handler.
     */
    boolean isLoad;
    @Override
    protected void request(int pageIndex, int pageSize) {
        // Reads all finished downloads on every call; pageIndex and pageSize are not used.
        refreshData(newItems(VideoDownloadManager.getInstance().getAllDownloaded()));
        isLoad = true;
    }

    private List<CommonItem> newItems(List<DownloadInfo> downloadInfos) {
        List<CommonItem> lists = new ArrayList<>();
        // An empty or null result gives an empty list.
        if (downloadInfos == null ||downloadInfos.size() == 0) return lists;
        for (DownloadInfo downloadInfo : downloadInfos) {
            lists.add(new CommonItem(downloadInfo,2));
        }
        return lists;
    }

    @Override
    protected boolean nextPage(List<CommonItem> list) {
        return false;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new VideoDownLoadAdapter(getContext(),this);
    }

    /**
     * No network request is sent, so neither HTTP callback has anything to handle.
     */
    @Override
    public void httpOnSuccess(int sign, JsonElement data, String msg) {
    }

    @Override
    public void httpOnError(int sign, int code, String msg) {
    }

    @Override
    public void onInteractionAdapter(int type, Bundle arg) {

    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }
}
