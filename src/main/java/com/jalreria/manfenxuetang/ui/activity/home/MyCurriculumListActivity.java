/*
 * Shows one course's chapters as a single unpaged list, with each chapter's menu entries listed
 * right after it. The course id comes from the "id" extra, which getIntent(Context, String)
 * writes, and it is sent with every TAG_ADD_ALL_COURSE request. As on the course screen, onStop
 * sets the onResume field so that coming back reloads the list. newItems flattens the nested
 * response into chapter rows of view type 2 and menu rows of view type 3, and numbers the chapters
 * from 1.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.Menu;
import com.jalreria.manfenxuetang.bean.MyCurriculumListBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.home.MyCurriculumAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCurriculumListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {
    /**
     * Read from the "id" extra in onCreate. It stays null when the extra is missing.
     */
    String id;
    /**
     * Set to 1 by onStop and cleared by onResume, which then refetches the course.
     */
    int onResume;

    /**
     * The extra key "id" must match the key that onCreate reads.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, MyCurriculumListActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        // Read after setContract. request, and the reload in onResume, send this value as the "id"
        // parameter.
        id = getIntent().getStringExtra("id");
        // A missing or empty id only shows a toast. The activity stays open and requests still go
        // out with that id.
        if (id == null || id.length() <= 0) {
            ToastUtils.show(getString(R.string.打开失败));
        }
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
    protected void onStop() {
        super.onStop();
        // Each stop sets the flag, so the next resume reloads the chapters.
        onResume = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onResume == 1) {
            // Cleared before the request, so each stop causes one reload. The request sends only
            // the course id, because this list has no pages.
            onResume = 0;
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("id", id);
            getPresenter().getData(ApiRequestTask.TAG_ADD_ALL_COURSE, hashMap, false);
        }
    }

    @Override
    protected void request(int pageID, int pageSize) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The page arguments are ignored; only the course id is sent.
        hashMap.put("id", id);
        getPresenter().getData(ApiRequestTask.TAG_ADD_ALL_COURSE, hashMap);
    }

    private List<CommonItem> newItems(List<MyCurriculumListBean> mData) {
        List<CommonItem> items = new ArrayList<>();
        if (mData == null || mData.size() == 0)
            return items;
        // Numbering counter. setCount changes the parsed beans themselves before they are wrapped.
        // For example, three chapters get counts 1, 2 and 3.
        int i = 0;
        // Each chapter is followed by its menu entries
        for (MyCurriculumListBean myCurriculumListBean : mData) {
            myCurriculumListBean.setCount(++i);
            items.add(new CommonItem(myCurriculumListBean, 2));
            // A chapter with null or empty menus adds only its own row. For example, chapter A
            // with two menus and chapter B with none give rows A(2), menu(3), menu(3), B(2).
            if (myCurriculumListBean.getMenus() == null || myCurriculumListBean.getMenus().size() == 0)
                continue;
            for (Menu menu : myCurriculumListBean.getMenus()) {
                items.add(new CommonItem(menu, 3));
            }

        }
        return items;
    }

    @Override
    public void httpOnSuccess(int HttpTag, JsonElement jsonElement, String msg) {
        if (HttpTag == ApiRequestTask.TAG_ADD_ALL_COURSE) {
            // The response array is the top-level element, with no PageBean wrapper.
            List<MyCurriculumListBean> mData = JsonTools.fromJson(jsonElement, new TypeToken<List<MyCurriculumListBean>>() {
            });
            refreshData(newItems(mData));
        }
    }

    @Override
    public void httpOnError(int HttpTag, int code, String errorMsg) {
        if (HttpTag == ApiRequestTask.TAG_ADD_ALL_COURSE) {
            // A failure clears the list to empty.
            refreshData(newItems(null));
        }
    }

    @Override
    public void onInteractionAdapter(int type, Bundle bundle) {

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // Uses the same adapter class as MyCurriculumActivity, but the rows it gets here have view
        // types 2 and 3 instead of 1.
        return new MyCurriculumAdapter(getContext(), this);
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // The 10 value is converted from dp to pixels with dip2px before it goes to
        // ItemDecorationGrid.
        return new ItemDecorationGrid(1, dip2px(10), true);
    }

    @Override
    protected ITitleBar buildTitleBar() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(getContext());
        commonTitleBar.setTitleText(getString(R.string.我的课程));
        return commonTitleBar;
    }
}
