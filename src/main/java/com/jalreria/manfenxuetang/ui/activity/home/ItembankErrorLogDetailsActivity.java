/*
 * Lists the wrong answers in one question bank, with the bank chosen by the type id that arrives
 * as the "id" extra, using ItembankErrorLogActivity's TYPE_* values. That id sets the title and is
 * sent as "chapter_type" to the wrong-answer detail endpoint. The list loads in a single request
 * and is not paged. Tapping an item opens its answer analysis and sets a flag, so onResume loads
 * the list again once the user returns.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ItembankErrorLogDetailsBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.home.ItembankErrorLogAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItembankErrorLogDetailsActivity extends BaseMvpListActivity<CommonItem, CommonContract.View,
        CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {

    /**
     * The id is passed as an int extra; ItembankErrorLogActivity supplies one of its type
     * constants here.
     */
    public static Intent getIntent(Context context, int id) {
        Intent intent = new Intent(context, ItembankErrorLogDetailsActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    /**
     * Bank type from the Intent, which is used both to pick the title and as the chapter_type
     * request parameter.
     */
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("id", -1);
        if (id == -1) {
            ToastUtils.show(getText(R.string.打开失败));
            finish();
            return;
        }
        setContract(this, new CommonPresenter(getContext()));
        mRefreshLayout.setBackgroundColor(0xfff7f7f7);
        // mITitleBar is the bar returned by buildTitleBar, which has no text of its own. An id
        // outside the three types leaves the title empty.
        switch (id) {
            case ItembankErrorLogActivity.TYPE_CHAPTER:
                mITitleBar.setTitleText(getText(R.string.章节题库));
                break;
            case ItembankErrorLogActivity.TYPE_SIMULATION:
                mITitleBar.setTitleText(getText(R.string.模拟试题));
                break;
            case ItembankErrorLogActivity.TYPE_TRUE_QUESTION:
                mITitleBar.setTitleText(getText(R.string.历年真题));
                break;
        }
    }

    @Override
    protected void request(int page, int pageSize) {
        // Page and page size are ignored; each refresh loads the whole list.
        requestData(true);
    }

    private void requestData(boolean isHide) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("chapter_type", id);
        // isHide is passed through to the presenter: true on a normal load, false on the reload
        // after returning from an analysis.
        getPresenter().getData(ApiRequestTask.TAG_GET_WRONG_DETAIL, map, isHide);
    }

    private List<CommonItem> newItems(List<ItembankErrorLogDetailsBean> beans) {
        List<CommonItem> items = new ArrayList<>();
        // Both null (the error path) and an empty reply give an empty list; otherwise each record
        // becomes one row of view type 2.
        if (beans == null || beans.size() == 0) return items;
        for (ItembankErrorLogDetailsBean bean : beans)
            items.add(new CommonItem(bean, 2));
        return items;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    protected boolean nextPage(List<CommonItem> data) {
        // Always false, so no further page is requested after the single response.
        return false;
    }

    /**
     * Set to 1 when an item's analysis is opened, then read and reset in onResume so that the list
     * reloads exactly once on return.
     */
    int onResume;

    @Override
    public void onInteractionAdapter(int eventId, Bundle arg) {
        if (eventId == 2) {
            ItembankErrorLogDetailsBean bean = (ItembankErrorLogDetailsBean) BundleUtils.getSerializable(arg);
            // Opens the analysis for this question id, given as a string, together with the fixed
            // value 3 and this screen's bank type.
            PageJumpManage.jumpAnswerAnalysisAct(getContext(), String.valueOf(bean.getSingle_id()), 3, id);
            onResume = 1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onResume == 1) {
            onResume = 0;
            requestData(false);
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {
        // A failed load clears the list by refreshing with no rows.
        if (requestCode == ApiRequestTask.TAG_GET_WRONG_DETAIL)
            refreshData(newItems(null));
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement jsonElement, String msg) {
        if (requestCode == ApiRequestTask.TAG_GET_WRONG_DETAIL)
            refreshData(newItems(JsonTools.fromJson(jsonElement,
                    new TypeToken<List<ItembankErrorLogDetailsBean>>() {
                    })));
    }


    @Override
    protected ITitleBar buildTitleBar() {
        return new CommonTitleBar(getContext());
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new ItembankErrorLogAdapter(getContext(), this);
    }
}
