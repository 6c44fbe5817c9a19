/*
 * Lists downloads still in progress from VideoDownloadManager as row type 1, and rebuilds the
 * whole list each time a DownloadInfo is posted on the EventBus. Unlike the finished-downloads
 * list there is no first-load gate, so an event that arrives before the first load still starts a
 * request. No network request is sent and the HTTP callbacks are empty. Loading is hidden right
 * after each start, and load-more is off.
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
 * 正在下载
 */
public class VideoDownLoadIngFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy before super, so events reach the
        // fragment for its whole life.
        EventBus.getDefault().register(this);
        setContract(this,new CommonPresenter(getContext(),this));
    }



    @Subscribe
    public void onEventMainThread(DownloadInfo downloadInfo) {
        // Every posted DownloadInfo triggers a full reread of the downloading list; the event's
        // own fields are not used.
        startRequest(pageIndex,pageSize);
    }

    @Override
    protected void startRequest(int pageIndex, int pageSize) {
        super.startRequest(pageIndex, pageSize);
        // request fills the list in one call with no network wait, so loading is hidden as soon as
        // the start returns.
        hideLoading();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load-more is off because one read returns every download in progress.
        mRefreshLayout.setEnableLoadMore(false);
    }



    @Override
    protected void request(int pageIndex, int pageSize) {
        // Reads all in-progress downloads on every call; the paging arguments are ignored.
        refreshData(newItems(VideoDownloadManager.getInstance().getAllDownloading()));
    }

    private List<CommonItem> newItems(List<DownloadInfo> downloadInfos) {
        List<CommonItem> lists = new ArrayList<>();
        // An empty or null result gives an empty list, so the error page setting applies.
        if (downloadInfos == null ||downloadInfos.size() == 0) return lists;
        for (DownloadInfo downloadInfo : downloadInfos) {
            lists.add(new CommonItem(downloadInfo,1));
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
