/*
 * Shows the user's collected questions as one list with no paging. request ignores both page
 * arguments and sends TAG_GET_MY_COLLECTION with no parameters. nextPage returns false for any
 * data. The response body is parsed directly as a list of QuestionInfo, with no PageBean wrapper,
 * and each entry becomes a view-type-1 row for refreshData. A failed request shows an empty list,
 * and adapter interactions are ignored.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.QuestionInfo;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.home.MyCollectionAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {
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
    protected boolean nextPage(List<CommonItem> mData) {
        return false;
    }

    @Override
    protected void request(int pageID, int pageSize) {
        // Neither pageID nor pageSize is used, so every call fetches the same full collection.
        getPresenter().getData(ApiRequestTask.TAG_GET_MY_COLLECTION);
    }

    @Override
    public void httpOnSuccess(int HttpTag, JsonElement jsonElement, String msg) {
        if (HttpTag == ApiRequestTask.TAG_GET_MY_COLLECTION) {
            // The top-level JSON element itself is the array; no per-page size is read or set.
            List<QuestionInfo> mData = JsonTools.fromJson(jsonElement, new TypeToken<List<QuestionInfo>>() {
            });
            refreshData(newItems(mData));
        }
    }

    private List<CommonItem> newItems(List<QuestionInfo> mData) {
        // Wraps each QuestionInfo as view type 1. Null or empty input returns an empty list, which
        // the error path relies on.
        List<CommonItem> items = new ArrayList<>();
        if (mData == null || mData.size() == 0)
            return items;
        for (QuestionInfo questionInfo : mData) {
            items.add(new CommonItem(questionInfo, 1));
        }
        return items;
    }

    @Override
    public void httpOnError(int HttpTag, int code, String errorMsg) {
        if (HttpTag == ApiRequestTask.TAG_GET_MY_COLLECTION) {
            // A failed collection request clears the list to empty.
            refreshData(newItems(null));
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new MyCollectionAdapter(getContext(), this);
    }

    @Override
    public void onInteractionAdapter(int type, Bundle bundle) {

    }

    @Override
    protected ITitleBar buildTitleBar() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(getContext());
        // Uses getText rather than getString, so the resource is passed as a CharSequence.
        commonTitleBar.setTitleText(getText(R.string.我的收藏));
        return commonTitleBar;
    }
}
