/*
 * Course-centre list shown in a two-column grid. Page 1 loads the banner list first and then the
 * first page of courses; later pages load courses only. Banner results, or an empty list when that
 * request fails, are kept in bDatas, and the course request follows in either case, so the banner
 * row is ready when newItems builds page 1. newItems puts a banner header and a fixed header above
 * the first page's courses, nextPage leaves those two rows out of its count, and the span lookup
 * makes headers full-width and gives each course one column.
 */
package com.jalreria.manfenxuetang.ui.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.BannerBean;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.CurriculumBean;
import com.jalreria.manfenxuetang.bean.PageBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.CurriculumAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationCommon;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurriculumFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {
    public static final String TAG = "CurriculumFragment";
    /**
     * Banner data for the first header row, filled by the banner response (or set to an empty list
     * on error) before page 1 is built.
     */
    List<BannerBean> bDatas;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefreshLayout.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void request(int page, int pageIndex) {
        // Page 1 starts with the banner request; its success and error handlers both go on to
        // requestCurriculum, so courses load either way.
        if (page == 1) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 1);
            getPresenter().getData(ApiRequestTask.TAG_BANNER_LIST, params, false);
        } else {
            requestCurriculum();
        }
    }

    private void requestCurriculum() {
        HashMap<String, Object> params = new HashMap<>();
        // Reads the inherited pageIndex field, not the parameter of request, which hides that
        // field only inside request.
        params.put("page", pageIndex);
        getPresenter().getData(ApiRequestTask.TAG_TOURIST_TRYSEE, params);
    }

    /**
     * 数据源
     */
    private List<CommonItem> newItems(List<CurriculumBean> curriculumBeans) {
        //增加头部
        List<CommonItem> commonItems = new ArrayList<>();
        // Two header rows, banner (view type 1) and a fixed row (type 2), head the first page only,
        // even with no courses; later pages are appended below them.
        if (pageIndex == 1) {
            commonItems.add(new CommonItem(bDatas, 1));
            commonItems.add(new CommonItem(null, 2));
        }

        // On later pages an empty or failed result yields an empty list, while page 1 still gets
        // its two headers.
        if (curriculumBeans == null || curriculumBeans.size() == 0) return commonItems;

        for (CurriculumBean bean : curriculumBeans) {
            commonItems.add(new CommonItem(bean, 3));
        }
        return commonItems;
    }

    /**
     * The first page's two header rows are no courses, so they do not count toward a full page.
     */
    @Override
    protected boolean nextPage(List<CommonItem> list) {
        // subList needs at least two rows on page 1, which newItems always adds at that index.
        return super.nextPage(pageIndex == 1 ? list.subList(2, list.size()) : list);
    }

    /**
     * 请求成功
     */
    @Override
    public void httpOnSuccess(int tag, JsonElement data, String msg) {
        switch (tag) {
            case ApiRequestTask.TAG_TOURIST_TRYSEE: {
                PageBean bean = JsonTools.fromJson(data, PageBean.class);
                if (bean == null) {
                    // A body that cannot be parsed goes through the error path, which still shows
                    // page 1's headers.
                    httpOnError(tag, -7, "服务器数据异常");
                } else {
                    // The server's page size is set before refreshData so the list is handed over
                    // with the current size.
                    setPageSize(bean.getPer_page());
                    List<CurriculumBean> items = JsonTools.fromJson(bean.getData(), new TypeToken<List<CurriculumBean>>() {
                    });
                    refreshData(newItems(items));
                }
                break;
            }
            case ApiRequestTask.TAG_BANNER_LIST: {
                bDatas = JsonTools.fromJson(data, new TypeToken<List<BannerBean>>() {
                });
                // Banners are stored before courses are requested, so newItems can place them in
                // the first header row.
                requestCurriculum();
                break;
            }
        }
    }

    /**
     * 必须实现，出错
     */
    @Override
    public void httpOnError(int tag, int code, String msg) {
        switch (tag) {
            case ApiRequestTask.TAG_TOURIST_TRYSEE: {
                // A failed course request still refreshes the list, with headers only on page 1
                // and nothing on later pages.
                refreshData(newItems(null));
                break;
            }
            case ApiRequestTask.TAG_BANNER_LIST: {
                // A banner failure leaves an empty banner list instead of dropping the header, and
                // loading carries on with courses.
                bDatas = new ArrayList<>();
                requestCurriculum();
                break;
            }
        }

    }

    /**
     * 必须实现，返回数据适配器
     */
    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new CurriculumAdapter(getContext(), this);
    }

    /**
     * 必须实现，返回TitleBar
     */
    @Override
    protected ITitleBar buildTitleBar() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(getContext());
        commonTitleBar.setType(0);
        commonTitleBar.setTitleText(getString(R.string.课程中心));
        return commonTitleBar;
    }

    /**
     * 利用场景位item的不同GridLayoutManager设置不同的spanSize
     */
    @Override
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Course rows (view type 3) take one of the two columns, so two courses sit side
                // by side; both header rows span the full width.
                switch (mAdapterError.getItemViewType(position)) {
                    case 3: {
                        return 1;
                    }
                    default: {
                        return 2;
                    }
                }
            }
        };
    }

    /**
     * 间隔设置
     */
    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        return new ItemDecorationCommon(2, new Rect(dip2px(15), dip2px(15), dip2px(15), dip2px(15)),
                dip2px(15), 3);
    }

    @Override
    protected int buildColumnCount() {
        // Two columns, matching the span sizes of 1 for courses and 2 for headers.
        return 2;
    }

    @Override
    public void onInteractionAdapter(int type, @Nullable Bundle params) {

    }
}
