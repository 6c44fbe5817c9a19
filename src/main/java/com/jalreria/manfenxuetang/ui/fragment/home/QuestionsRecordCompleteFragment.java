/*
 * Shows one page of the user's course questions, keeping only those whose status is not -1 as row
 * type 2, while QuestionsRecordIngFragment keeps the -1 ones from the same request. Any
 * EventQuestionsBean posted on the EventBus reloads the current page, with registration lasting
 * from onCreate to onDestroy. Each answer sets the page size from its per_page value. An answer
 * that parses to null is routed through httpOnError, so the list is emptied as on any failure.
 */
package com.jalreria.manfenxuetang.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.EventQuestionsBean;
import com.jalreria.manfenxuetang.bean.MyQuestionBean;
import com.jalreria.manfenxuetang.bean.MyQuestionPageBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.home.QuestionsRecordAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * 已答复
 */
public class QuestionsRecordCompleteFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this,new CommonPresenter(getContext(),this));
        // Registered here and unregistered only in onDestroy, so events keep reloading the list
        // for the fragment's whole life, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads with the current pageIndex and pageSize for any EventQuestionsBean and never reads
     * the event; with no threadMode given, EventBus calls this on the posting thread whatever the
     * method name says.
     */
    @Subscribe
    public void onEventMainThread(EventQuestionsBean event) {
        startRequest(pageIndex,pageSize);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        // Only the page number is sent; the page size is taken from the answer instead.
        params.put("page", pageIndex);
        // The unanswered tab asks for 24 at the same moment; a request cancels the one in flight
        // under the same tag, so this tab sends its own tag 124 (the sign of the answer).
        getPresenter().getData(ApiRequestTask.TAG_COURSE_QUESTION_LIST, 124, params);
    }

    private List<CommonItem> newItems(List<MyQuestionBean> beans) {
        List<CommonItem> lists = new ArrayList<>();
        // Null or empty input gives an empty list, which is also what the error path relies on.
        if (beans == null ||beans.size() == 0) return lists;
        //处理状态
        for (MyQuestionBean bean : beans) {
            // Rows with status -1 are dropped, so a page here can hold fewer rows than per_page,
            // or none.
            if (bean.getStatus() != -1){
                lists.add(new CommonItem(bean,2));
            }
        }

        return lists;
    }

    @Override
    public void httpOnSuccess(int sign, JsonElement data, String msg) {
        switch (sign) {
            case 124:
                MyQuestionPageBean myQuestionPageBean = JsonTools.fromJson(data, MyQuestionPageBean.class);
                // A null parse result is turned into an error with code -7, which empties the list
                // like any other failure on this tag.
                if (myQuestionPageBean == null){
                    httpOnError(sign,-7,"服务器数据异常");
                }else {
                    // The answer's per_page is handed to setPageSize before the filtered rows are
                    // shown.
                    setPageSize(myQuestionPageBean.getPer_page());
                    refreshData(newItems(myQuestionPageBean.getData()));
                }
                break;

        }
    }

    @Override
    public void httpOnError(int sign, int code, String msg) {
        switch (sign) {
            case 124:
                // Any failure under tag 124 shows an empty list.
                refreshData(newItems(null));
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new QuestionsRecordAdapter(getContext(),this);
    }

    @Override
    public void onInteractionAdapter(int type, Bundle arg) {

    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }
}
