/*
 * Shows how many wrong answers the user has in each of three question banks and opens the list for
 * a bank when its row is tapped. Each load asks the server for the counts and turns the reply into
 * three rows. The type constants serve as row ids and are passed to the detail screen, which uses
 * them as its chapter type. A flag set when a row is opened makes onResume reload the counts once
 * the user comes back.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonBean;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ItembankErrorLogBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.home.ItembankErrorLogAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class ItembankErrorLogActivity extends BaseMvpListActivity<CommonItem, CommonContract.View,
        CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {

    /**
     * Bank type ids, shared with ItembankErrorLogDetailsActivity, which matches on them to choose
     * its title and sends them as chapter_type.
     */
    public static final int TYPE_CHAPTER = 1, TYPE_SIMULATION = 2, TYPE_TRUE_QUESTION = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        // 0xfff7f7f7 is an opaque light grey in ARGB.
        mRefreshLayout.setBackgroundColor(0xfff7f7f7);
    }

    @Override
    protected void request(int page, int pageSize) {
        // The request needs no parameters; the reply is handled by the tag in httpOnSuccess or
        // httpOnError.
        getPresenter().getData(ApiRequestTask.TAG_GET_WRONG_NUMBERS);
    }

    private List<CommonItem> newItems(ItembankErrorLogBean bean) {
        List<CommonItem> items = new ArrayList<>();
        // A null bean, as passed on error, yields an empty list instead of three rows with missing
        // counts.
        if (bean == null) return items;
        // The rows are listed in a fixed order, past papers first, then mock tests, then chapter
        // questions. Each one carries its type id, label and count, and uses view type 1.
        items.add(new CommonItem(new CommonBean(TYPE_TRUE_QUESTION, "历年真题", bean.getLnzt_number(),false), 1));
        items.add(new CommonItem(new CommonBean(TYPE_SIMULATION, "模拟试题", bean.getMnst_number(),false), 1));
        items.add(new CommonItem(new CommonBean(TYPE_CHAPTER, "章节题库", bean.getZjtk_number(),false), 1));
        return items;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    /**
     * Set to 1 when a detail screen is opened. It is read and reset in onResume so that the counts
     * reload exactly once after the user returns.
     */
    int onResume;

    @Override
    public void onResume() {
        super.onResume();
        if (onResume == 1) {
            onResume = 0;
            // This overload passes false as a second argument, unlike the first load in request,
            // and the reload runs only after a row was opened.
            getPresenter().getData(ApiRequestTask.TAG_GET_WRONG_NUMBERS, false);
        }
    }

    @Override
    public void onInteractionAdapter(int eventId, Bundle arg) {
        // Event 1 comes from a tapped row; its bundle holds the row's CommonBean, whose id is one
        // of the type constants.
        if (eventId == 1) {
            CommonBean bean = (CommonBean) BundleUtils.getSerializable(arg);
            PageJumpManage.jumpItembankErrorLogDetailsAct(getContext(), bean.getId());
            onResume = 1;
        }
    }


    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {
        if (requestCode == ApiRequestTask.TAG_GET_WRONG_NUMBERS)
            refreshData(newItems(null));
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement jsonElement, String msg) {
        if (requestCode == ApiRequestTask.TAG_GET_WRONG_NUMBERS)
            refreshData(newItems(JsonTools.fromJson(jsonElement, ItembankErrorLogBean.class)));
    }

    @Override
    protected ITitleBar buildTitleBar() {
        CommonTitleBar mCommonTitleBar = new CommonTitleBar(getContext());
        mCommonTitleBar.setTitleText(getText(R.string.错题记录));
        return mCommonTitleBar;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new ItembankErrorLogAdapter(getContext(), this);
    }
}
