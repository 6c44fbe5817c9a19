/*
 * Loads the chapters of one category into an expandable list, drawn by ItembankDetailsAdapter2.
 * Each group is an ItembankChapterBean and each child is an ItembankChapterListBean. onCreate
 * reads the category and a type value from the arguments and binds a CommonPresenter to this view.
 * request then sends one chapter-list call, and the success or error callback passes the parsed
 * list, or an empty one, to refreshData. nextPage returns false for any list.
 */
package com.jalreria.manfenxuetang.ui.fragment.itembank;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.bean.ItembankChapterBean;
import com.jalreria.manfenxuetang.bean.ItembankChapterListBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.itembank.ItembankDetailsAdapter2;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseExpandableListAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpExpandableListLjzFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 题库的章节练习
 */
public class ItembankChapterFragment extends BaseMvpExpandableListLjzFragment<ItembankChapterBean, ItembankChapterListBean, ItembankDetailsAdapter2.GroupVH, ItembankDetailsAdapter2.ChildVH, CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {

    int mCate, type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCate = BundleUtils.getInt(getArguments());
        // Arguments must be set when the fragment is built, since getInt is called on them
        // directly; a missing "type" key yields 0.
        type = getArguments().getInt("type");

        setContract(this, new CommonPresenter(getContext(), this));
    }


    @Override
    protected void request(int pageIndex, int pageSize) {
        // Page index and size are ignored, and the whole chapter list for mCate comes back in one
        // call.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cate", mCate);
        getPresenter().getData(ApiRequestTask.TAG_CHAPTER_LIST, params);
    }

    /**
     * Null or empty input gives a fresh empty list. Otherwise the same list is returned, so
     * refreshData never receives null.
     */
    private List<ItembankChapterBean> newItems(List<ItembankChapterBean> top) {
        List<ItembankChapterBean> items = new ArrayList<>();
        if (top == null || top.size() == 0) return items;
        return top;
    }

    @Override
    protected BaseExpandableListAdapter<ItembankChapterBean, ItembankChapterListBean, ItembankDetailsAdapter2.GroupVH, ItembankDetailsAdapter2.ChildVH> buildAdapter() {
        ItembankDetailsAdapter2 adapter = new ItembankDetailsAdapter2(getContext(), this);
        // The type read from the arguments is passed on to the adapter unchanged.
        adapter.setType(type);
        return adapter;
    }


    @Override
    public void httpOnSuccess(int tag, JsonElement data, String msg) {
        switch (tag) {
            case ApiRequestTask.TAG_CHAPTER_LIST:
                List<ItembankChapterBean> top = JsonTools.fromJson(data, new TypeToken<List<ItembankChapterBean>>() {
                });
                refreshData(newItems(top));
                break;
        }
    }

    @Override
    protected boolean nextPage(List<ItembankChapterBean> top) {
        return false;
    }


    @Override
    public void httpOnError(int tag, int error, String msg) {
        switch (tag) {
            case ApiRequestTask.TAG_CHAPTER_LIST:
                // A failed load clears the list by refreshing it with an empty one.
                refreshData(newItems(null));
                break;
        }
    }

    @Override
    public void onInteractionAdapter(int action, Bundle bundle) {

    }
}
