/*
 * Shows the mock-test exams of one category in a flat list drawn by ItembankDetailsAdapter. The
 * category and a type value come from the arguments. request sends one exam-list call with
 * chapter_type 2. The callbacks wrap each returned bean as a kind-1 row, or clear the list on
 * failure. nextPage returns false for any list.
 */
package com.jalreria.manfenxuetang.ui.fragment.itembank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ItembankSimulationBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.itembank.ItembankDetailsAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 模拟测试
 */
public class ItembankSimulationFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {

    int mCate, type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCate = BundleUtils.getInt(getArguments());
        // Arguments must be present, since getInt is called on them directly; without a "type" key
        // the adapter gets 0.
        type = getArguments().getInt("type");

        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected void request(int pageIndex, int pageSize) {

        // Page values are ignored. chapter_type 2 is what sets this list apart from
        // ItembankTrueQuestionFragment, which sends 3 on the same exam-list tag.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cate", mCate);
        params.put("chapter_type", 2);
        getPresenter().getData(ApiRequestTask.TAG_GET_EXAM_LIST, params);
    }

    /**
     * Every bean becomes a row of kind 1, so three exams give three rows. Null or empty input
     * gives an empty list.
     */
    private List<CommonItem> newItems(List<ItembankSimulationBean> top) {
        List<CommonItem> items = new ArrayList<>();
        if (top == null || top.size() == 0) return items;

        for (ItembankSimulationBean bean : top) {
            items.add(new CommonItem(bean, 1));
        }
        return items;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        ItembankDetailsAdapter adapter = new ItembankDetailsAdapter(getContext(), this);
        // The adapter receives the type from the arguments unchanged.
        adapter.setType(type);
        return adapter;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    public void httpOnSuccess(int tag, JsonElement data, String msg) {
        switch (tag) {
            case ApiRequestTask.TAG_GET_EXAM_LIST:
                List<ItembankSimulationBean> top = JsonTools.fromJson(data, new TypeToken<List<ItembankSimulationBean>>() {
                });
                refreshData(newItems(top));
                break;
        }
    }

    @Override
    protected boolean nextPage(List<CommonItem> top) {
        return false;
    }


    @Override
    public void httpOnError(int tag, int error, String msg) {
        switch (tag) {
            case ApiRequestTask.TAG_GET_EXAM_LIST:
                // On failure the list is refreshed with no rows.
                refreshData(newItems(null));
                break;
        }
    }

    @Override
    public void onInteractionAdapter(int action, Bundle bundle) {

    }

}
