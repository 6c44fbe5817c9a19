/*
 * Shows a test report, either by submitting answers just given or by loading an earlier report.
 * The two getIntent overloads choose the mode: without a "type" extra, onCreate reads the id,
 * chapter type, elapsed time and the shared answer list; with type 1 it reads only detail_id.
 * request then sends request 40 (submit) or 49 (load). Either response is parsed into an
 * AnswerResultBean and flattened into grid items. The navigation bar stays hidden until a non-null
 * bean arrives.
 */
package com.jalreria.manfenxuetang.ui.activity.curriculum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.SharedContent;
import com.jalreria.manfenxuetang.bean.AnswerResultBean;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.HttpAnswerBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.AnswerAdapter;
import com.jalreria.manfenxuetang.ui.view.navigation.AnswerResultNavigation;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerResultActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * Holds -1 when launched through the submission overload, which writes no "type" extra, and 1
     * for an existing report; request uses it to choose request 40 or 49.
     */
    int type;

    int id;
    int chapter_type;
    long use_time;
    /**
     * Points at the same list object as SharedContent.datas, read once in onCreate; request
     * serialises it as the content parameter.
     */
    ArrayList<HttpAnswerBean> datas;

    /**
     * Submission launch. Leaving out "type" is what makes onCreate fall back to -1 and read id,
     * chapter_type and use_time.
     */
    public static Intent getIntent(Context context, int id, int chapter_type, long use_time) {
        Intent intent = new Intent(context, AnswerResultActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("chapter_type", chapter_type);
        intent.putExtra("use_time", use_time);

        return intent;
    }

    /**
     * Set only when type is 1; sent as detail_id for request 49.
     */
    int detail_id;

    /**
     * Launch for an existing report; passing 1 as type makes request send detail_id with request
     * code 49.
     */
    public static Intent getIntent(Context context, int detail_id, int type) {
        Intent intent = new Intent(context, AnswerResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("detail_id", detail_id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getIntent().getIntExtra("type", -1);

        if (type == -1) {
            id = getIntent().getIntExtra("id", -1);
            chapter_type = getIntent().getIntExtra("chapter_type", -1);
            use_time = getIntent().getLongExtra("use_time", 0);

            datas = SharedContent.datas;
        } else if (type == 1) {
            detail_id = getIntent().getIntExtra("detail_id", -1);
        }

        setContract(this, new CommonPresenter(getContext()));
        mITitleBar.setTitleText(getString(R.string.测试报告));

        // With both gestures off and nextPage returning false, the report is always treated as a
        // single page.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void request(int nextPageNum, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        if (type == 1) {
            params.put("detail_id", detail_id);
            getPresenter().getData(ApiRequestTask.TAG_CHECK_PARSING, params);
        } else {
            // In submit mode the chapter id travels under the detail_id key, together with chapter
            // type, elapsed time and the answers as one JSON string.
            params.put("detail_id", id);
            params.put("chapter_type", chapter_type);
            params.put("use_time", use_time);
            params.put("content", JsonTools.toJSON(datas));
            getPresenter().getData(ApiRequestTask.TAG_COMMIT_QUESTION, params);
        }

    }

    /**
     * Three full-width header rows (view types 3, 4 and 5, all backed by the same bean) come
     * first, then one type-6 cell per answer. For example, 14 answers give 17 items. A null bean
     * gives an empty list, so refreshData clears the grid.
     */
    private List<CommonItem> newItems(AnswerResultBean bean) {
        List<CommonItem> list = new ArrayList<>();

        if (bean == null) return list;

        list.add(new CommonItem(bean, 3));
        list.add(new CommonItem(bean, 4));
        list.add(new CommonItem(bean, 5));

        if (bean.getContent() != null) {
            for (HttpAnswerBean item : bean.getContent()) {
                list.add(new CommonItem(item, 6));
            }
        }

        return list;
    }

    @Override
    protected boolean nextPage(List<CommonItem> items) {
        return false;
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String error) {

    }

    AnswerResultNavigation mNavigation;

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String message) {
        if (requestCode == ApiRequestTask.TAG_COMMIT_QUESTION || requestCode == ApiRequestTask.TAG_CHECK_PARSING) {
            AnswerResultBean bean = JsonTools.fromJson(data, AnswerResultBean.class);
            // refreshData runs even for a null bean, so the list empties while the navigation bar
            // stays hidden.
            refreshData(newItems(bean));


            if (bean != null) {
                mNavigation.setVisibility(View.VISIBLE);
                mNavigation.setData(bean);
            }

        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new AnswerAdapter(getContext());
    }

    @Override
    protected int buildColumnCount() {
        return 6;
    }

    @Override
    protected ITitleBar buildTitleBar() {
        return new CommonTitleBar(getContext());
    }

    @Override
    protected INavigationBar buildNavigationBar() {
        // httpOnSuccess relies on this field being set here before any response arrives.
        mNavigation = new AnswerResultNavigation(getContext());
        mNavigation.setVisibility(View.GONE);
        return mNavigation;
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every row that is not an answer cell spans all six columns, and answer cells
                // take one column each. For example, 14 answers fill rows of 6, 6 and 2 below the
                // headers.
                if (mAdapterError.getItemViewType(position) != 6)
                    return 6;

                return 1;
            }
        };
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // Column count 6 and the type list {6} match buildColumnCount and the answer-cell view
        // type. Insets and spacing are 15dp, converted through dip2px.
        return new ItemDecorationCommon(6, new Rect(dip2px(15), 0, dip2px(15), dip2px(15)), dip2px(15), new Integer[]{6});
    }
}
