/*
 * Lists discount vouchers for the status value given in the fragment arguments, in one column
 * without paging, and lets the user claim a voucher. Loading sends the status to the voucher-list
 * endpoint; the returned beans are wrapped as view type 1 and passed to refreshData, and a load
 * failure refreshes with an empty list. Claiming starts when the adapter calls
 * onInteractionAdapter with view id 1 and a bundle that holds the voucher. The fragment then sends
 * that voucher's id to the claim endpoint. When the claim succeeds, it shows the server's message
 * and reloads the list from page 1.
 */
package com.jalreria.manfenxuetang.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.DiscountBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.DiscountAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationCommon;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscountFramgent
        extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {
    /**
     * Voucher status filter sent with every load, read from the arguments bundle in onCreate.
     */
    int status;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = BundleUtils.getInt(getArguments());
        setContract(this, new CommonPresenter(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Called after super.onViewCreated has run, and paints the base class's refresh layout an
        // opaque light grey.
        mRefreshLayout.setBackgroundColor(0xfff7f7f7);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        // Neither the page index nor the page size is sent; the whole list comes back in one
        // reply, and nextPage returning false stops any further pages.
        HashMap<String, Object> map = new HashMap<>();
        map.put("status", status);
        getPresenter().getData(ApiRequestTask.TAG_QUESTION_GET_VOUCHERS, map);
    }

    /**
     * Wraps each voucher as view type 1, the type listed in buildItemDecoration. Null or empty
     * input gives an empty list, never null.
     */
    private List<CommonItem> newItems(List<DiscountBean> data) {
        List<CommonItem> list = new ArrayList<>();
        if (null != data && data.size() != 0) {
            for (DiscountBean bean : data) {
                list.add(new CommonItem(bean, 1));
            }
            return list;
        }
        return list;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String description) {
        switch (requestCode) {
            case ApiRequestTask.TAG_QUESTION_GET_VOUCHERS:
                List<DiscountBean> list = JsonTools.fromJson(data, new TypeToken<List<DiscountBean>>() {
                });
                refreshData(newItems(list));
                break;
            // After a successful claim, the list is reloaded from page 1 so the claimed voucher's
            // new state is shown; pageIndex is the base class's field and is reset before the
            // call.
            case ApiRequestTask.TAG_QUESTION_RECEIVE_VOUCHER:
                ToastUtils.show(description);
                pageIndex = 1;
                request(pageIndex, pageSize);
                break;
            default:
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String description) {
        switch (requestCode) {
            case ApiRequestTask.TAG_QUESTION_GET_VOUCHERS:
                // Only load failures are handled; a failed claim falls to default, and no message
                // is shown.
                refreshData(newItems(null));
                break;
            default:
                break;
        }
    }

    @Override
    public void onInteractionAdapter(int viewId, Bundle bundle) {
        // View id 1 from the adapter means "claim". The bundle must carry the DiscountBean as its
        // serializable, and only the bean's id is sent. Any other view id is ignored.
        switch (viewId) {
            case 1:
                DiscountBean bean = (DiscountBean) BundleUtils.getSerializable(bundle);
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", bean.getId());
                getPresenter().getData(ApiRequestTask.TAG_QUESTION_RECEIVE_VOUCHER, map);
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new DiscountAdapter(getContext(), this);
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // One column, with 15 dp insets and spacing, applied to view type 1 rows.
        return new ItemDecorationCommon(
                1, new Rect(dip2px(15), dip2px(15), dip2px(15), dip2px(15)), dip2px(15),
                new Integer[]{1});
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    /**
     * Always false, so the base class never asks for a second page after the first load.
     */
    @Override
    protected boolean nextPage(List<CommonItem> list) {
        return false;
    }
}
