/*
 * Shows one category of courses as a paged two-column grid, taking the category id from the
 * fragment arguments. The list base class calls request with a page index, and request asks the
 * CommonPresenter to load the course list. The presenter reports back through httpOnSuccess or
 * httpOnError. A successful reply is a page object: its per_page value becomes the page size, and
 * its data array is wrapped into CommonItem rows of view type 4 and passed to refreshData. A null
 * page or a failed request refreshes with an empty list instead.
 */
package com.jalreria.manfenxuetang.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.CurriculumOtherBean;
import com.jalreria.manfenxuetang.bean.PageBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.CurriculumAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationCommon;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurriculumListFragment
        extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {
    /**
     * Category id sent with every page request, read once from the arguments bundle in onCreate.
     */
    int cate_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // request calls getPresenter(), so the contract must be set here before any page is
        // requested.
        setContract(this, new CommonPresenter(getContext(), this));
        cate_id = BundleUtils.getInt(getArguments());
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        // pageSize is not sent; the server receives only the page number, and its per_page reply
        // sets the size.
        HashMap<String, Object> map = new HashMap<>();
        map.put("cate_id", cate_id);
        map.put("page", pageIndex);
        getPresenter().getData(ApiRequestTask.TAG_COURSE_LISTS, map);
    }

    /**
     * Wraps each bean as view type 4, the type that the span lookup and the item decoration test
     * for. Null or empty input gives a new empty list, never null, so the error path can pass
     * null.
     */
    private List<CommonItem> newItems(List<CurriculumOtherBean> data) {
        List<CommonItem> list = new ArrayList<>();
        if (null != data && data.size() != 0) {
            for (CurriculumOtherBean bean : data) {
                list.add(new CommonItem(bean, 4));
            }
            return list;
        }
        return list;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String description) {
        switch (requestCode) {
            case ApiRequestTask.TAG_COURSE_LISTS:
                PageBean pageBean = JsonTools.fromJson(data, PageBean.class);
                if (pageBean != null) {
                    // Adopts the server's per_page as the page size the base class works with,
                    // rather than a local constant.
                    setPageSize(pageBean.getPer_page());
                    List<CurriculumOtherBean> list = JsonTools.fromJson(pageBean.getData(),
                            new TypeToken<List<CurriculumOtherBean>>() {
                            });
                    refreshData(newItems(list));
                } else {
                    // A reply that parses to no page object is handled as error code -7, so it
                    // takes the same empty-refresh path as a failed request.
                    httpOnError(requestCode, -7, "服务器数据异常");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String description) {
        switch (requestCode) {
            case ApiRequestTask.TAG_COURSE_LISTS:
                // Refreshes with an empty list rather than skipping refreshData, so the base class
                // still gets a result for the failed page.
                refreshData(newItems(null));
                break;
            default:
                break;
        }
    }

    @Override
    public void onInteractionAdapter(int viewId, Bundle bundle) {

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new CurriculumAdapter(getContext(), this);
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Course rows (type 4) take one of the two columns, so they sit two per row. Every
                // other view type reported by mAdapterError spans both columns.
                return mAdapterError.getItemViewType(position) == 4 ? 1 : 2;
            }
        };
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // Two columns and view type 4 match buildColumnCount and newItems; 15 dp is used for all
        // four sides of the Rect and for the extra spacing argument.
        return new ItemDecorationCommon(
                2, new Rect(dip2px(15), dip2px(15), dip2px(15), dip2px(15)), dip2px(15),
                new Integer[]{4});
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    protected int buildColumnCount() {
        return 2;
    }
}
