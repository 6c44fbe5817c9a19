/*
 * Shows one page of the user's course questions, keeping only those with status -1 as row type 1:
 * the complement of QuestionsRecordCompleteFragment's filter over the same request. Any
 * EventQuestionsBean posted on the EventBus reloads the current page, with registration lasting
 * from onCreate to onDestroy. Each answer sets the page size from per_page. An answer that parses
 * to null goes through httpOnError and empties the list.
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
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 *     未答复
 */
public class QuestionsRecordIngFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this,new CommonPresenter(getContext(),this));
        // Registered here and unregistered in onDestroy, so posted events reload the list for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any EventQuestionsBean reloads the current page; none of its fields are read.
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
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        // Only the page number is sent, under the default tag that httpOnSuccess and httpOnError
        // match.
        getPresenter().getData(ApiRequestTask.TAG_COURSE_QUESTION_LIST, params);
    }

    private List<CommonItem> newItems(List<MyQuestionBean> beans) {
        List<CommonItem> lists = new ArrayList<>();
        // Null or empty input gives an empty list; the error path passes null to get exactly that.
        if (beans == null ||beans.size() == 0) return lists;
        //处理状态
        for (MyQuestionBean bean : beans) {
            // Only status -1 is kept, so a full page from the server can yield few or no rows.
            if (bean.getStatus() == -1){
                lists.add(new CommonItem(bean,1));
            }
        }
        return lists;
    }

    @Override
    public void httpOnSuccess(int sign, JsonElement data, String msg) {
        switch (sign) {
            case ApiRequestTask.TAG_COURSE_QUESTION_LIST:
                MyQuestionPageBean myQuestionPageBean = JsonTools.fromJson(data, MyQuestionPageBean.class);
                // A null parse result is sent through httpOnError with code -7, which shows an
                // empty list.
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
            case ApiRequestTask.TAG_COURSE_QUESTION_LIST:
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
