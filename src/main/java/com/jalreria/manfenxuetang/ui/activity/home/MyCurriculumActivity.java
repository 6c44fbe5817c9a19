/*
 * Shows the user's courses as a paged list built from TAG_USER_MYCOURSE responses. Requests,
 * PageBean parsing, per-page handling and the empty-list error path work the same way as on the
 * agreement screen. The reload trigger is different: onStop sets the onResume field, so each
 * return after the activity was stopped reloads page 1. The first resume after creation does not
 * reload here, because the field starts at 0. Adapter interactions are ignored.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.MyCurriculumBean;
import com.jalreria.manfenxuetang.bean.PageBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.home.MyCurriculumAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCurriculumActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {
    /**
     * Set to 1 by every onStop and cleared by the next onResume, which uses it to reload page 1.
     */
    int onResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the presenter that request and onResume reach through getPresenter().
        setContract(this, new CommonPresenter(getContext()));
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    protected void request(int pageID, int pageSize) {
        // Sends only the page number; the pageSize argument is not used.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", pageID);
        getPresenter().getData(ApiRequestTask.TAG_USER_MYCOURSE, hashMap);
    }

    private List<CommonItem> newItems(List<MyCurriculumBean> mData) {
        // Maps each MyCurriculumBean to a view-type-1 row. It returns an empty list for null or
        // empty input.
        List<CommonItem> items = new ArrayList<>();
        if (mData == null || mData.size() == 0)
            return items;
        for (MyCurriculumBean myCurriculumBean : mData) {
            items.add(new CommonItem(myCurriculumBean, 1));
        }
        return items;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new MyCurriculumAdapter(getContext(), this);
    }

    @Override
    public void httpOnSuccess(int HttpTag, JsonElement jsonElement, String msg) {
        if (HttpTag == ApiRequestTask.TAG_USER_MYCOURSE) {
            PageBean pageBean = JsonTools.fromJson(jsonElement, PageBean.class);
            // A null PageBean is turned into failure code -7, so the screen ends up empty rather
            // than stale.
            if (pageBean == null) {
                httpOnError(HttpTag, -7, "服务器数据异常");
                return;
            }
            // Adopts the server's per_page value as the page size for later paging.
            setPageSize(pageBean.getPer_page());
            List<MyCurriculumBean> mData = JsonTools.fromJson(pageBean.getData(), new TypeToken<List<MyCurriculumBean>>() {
            });
            refreshData(newItems(mData));
        }
    }

    @Override
    public void httpOnError(int HttpTag, int code, String errorMsg) {
        if (HttpTag == ApiRequestTask.TAG_USER_MYCOURSE) {
            // Any failure of the course request empties the list.
            refreshData(newItems(null));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop sets the flag, whatever caused it, such as opening another screen or sending
        // the app to the background.
        onResume = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field starts at 0, so the first resume after onCreate sends nothing from here.
        if (onResume == 1) {
            onResume = 0;
            HashMap<String, Object> hashMap = new HashMap<>();
            // pageIndex is reset to 1 before the map is filled, so both the request and the shared
            // paging state point at the first page.
            pageIndex = 1;
            hashMap.put("page", pageIndex);
            getPresenter().getData(ApiRequestTask.TAG_USER_MYCOURSE, hashMap, false);
        }

    }

    @Override
    public void onInteractionAdapter(int type, Bundle bundle) {

    }

    @Override
    protected ITitleBar buildTitleBar() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(getContext());
        commonTitleBar.setTitleText(getString(R.string.我的课程));
        return commonTitleBar;
    }
}
