/*
 * Fills a list from one server request: request asks the presenter for TAG_SCAN_RECORD, the
 * response arrives in httpOnSuccess or httpOnError, and both paths hand refreshData a list of
 * CommonItem wrappers shown by WatchRecordAdapter. nextPage always returns false, so paging is
 * never used.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ScanRecordBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.home.WatchRecordAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 听课记录
 */
public class WatchRecordActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    protected void request(int page, int pagesize) {
        // page and pagesize are ignored; the whole record list is fetched in one call.
        getPresenter().getData(ApiRequestTask.TAG_SCAN_RECORD);
    }

    /**
     * Wraps each record as item type 1 for the adapter; null or empty input gives an empty list,
     * never null, so refreshData always gets a list.
     */
    private List<CommonItem> newItem(List<ScanRecordBean> data) {
        List<CommonItem> newList = new ArrayList<>();

        if (data == null || data.size() == 0) {
            return newList;
        }

        for (ScanRecordBean bean : data) {
            newList.add(new CommonItem(bean, 1));
        }

        return newList;
    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {
        // code carries the request tag, so responses for other tags fall through untouched.
        if (code == ApiRequestTask.TAG_SCAN_RECORD) {
            List<ScanRecordBean> beans = JsonTools.fromJson(data, new TypeToken<List<ScanRecordBean>>() {
            });
            refreshData(newItem(beans));
        }
    }

    @Override
    public void httpOnError(int code, int error, String msg) {
        if (code == ApiRequestTask.TAG_SCAN_RECORD) {
            // A failed request goes through the same refreshData path as an empty result.
            refreshData(newItem(null));
        }
    }

    @Override
    protected boolean nextPage(List<CommonItem> data) {
        // Always false, so the single response supplies every item and no further page is
        // requested.
        return false;
    }

    @Override
    public void onInteractionAdapter(int type, Bundle data) {

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new WatchRecordAdapter(getContext(), this);
    }

    @Override
    protected ITitleBar buildTitleBar() {
        CommonTitleBar mCommonTitleBar = new CommonTitleBar(getContext());
        mCommonTitleBar.setTitleText(getString(R.string.听课记录));
        return mCommonTitleBar;
    }

}
