/*
 * Builds the question-bank home list from three chained requests. While no category is loaded or
 * chosen, request fetches all categories. Choosing one, at first the first entry, sets the title
 * and calls request again, which now asks for that category's question groups by cate_id. When
 * those arrive they are stored and banners are fetched, and on the success path only the banner
 * reply redraws the list. Tapping the title opens a category window, and its choice restarts the
 * chain from the question step.
 */
package com.jalreria.manfenxuetang.ui.fragment.itembank;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.BannerBean;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ItembankTypeBean;
import com.jalreria.manfenxuetang.bean.ItembankTypeListBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.itembank.ItembankAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.jalreria.manfenxuetang.ui.view.window.ItembankTypeWindow;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItembankFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {

    public static final String TAG = "ItembankFragment";

    CommonTitleBar mCommonTitleBar;
    /**
     * Categories from the all-categories call. The field stays null until that call succeeds,
     * which makes request load the categories first.
     */
    List<ItembankTypeBean> mDatas;
    /**
     * Question groups of the selected category, kept so that the banner reply can rebuild the list
     * with them.
     */
    List<ItembankTypeListBean> mTypeList;
    /**
     * Banners shown together as a single top row. An error on the banner call keeps whatever was
     * loaded before.
     */
    List<BannerBean> bDatas;
    ItembankTypeWindow mItembankTypeWindow;

    /**
     * Selected category. Its id is sent as cate_id, and a null value sends request back to loading
     * categories.
     */
    ItembankTypeBean mSelItembankTypeBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setBackgroundColor(Color.WHITE);

        // The title shows a drawable on its right with 10dp of padding, and tapping the title
        // opens the category window.
        mCommonTitleBar.getTitleTV().setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.icon_itembank_xia_bai), null);
        mCommonTitleBar.getTitleTV().setCompoundDrawablePadding(dip2px(10));
        mCommonTitleBar.getTitleTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new window is made on each tap and kept in the field so that its listener can
                // dismiss it after a choice.
                mItembankTypeWindow = new ItembankTypeWindow(getContext());
                mItembankTypeWindow.setListener(new OnAppListener.OnWindowListener() {
                    @Override
                    public void onInteractionWindow(int action, int position, Bundle bundle) {
                        // The chosen category arrives as a Serializable in the bundle, and
                        // selecting it reloads the list for that category.
                        ItembankTypeBean bean = (ItembankTypeBean) BundleUtils.getSerializable(bundle);
                        setSelItembankTypeBean(bean);
                        mItembankTypeWindow.dismiss();
                    }
                });
                mItembankTypeWindow.showPopupWindow(mCommonTitleBar);
            }
        });


    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        if (mDatas == null || mSelItembankTypeBean == null) {
            initData();
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("cate_id", mSelItembankTypeBean.getId());
            getPresenter().getData(ApiRequestTask.TAG_GET_CATE_QUESTIONS, params);
        }
    }

    private void requestBanner() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 1);
        getPresenter().getData(ApiRequestTask.TAG_BANNER_LIST, params, false);
    }

    private void initData() {
        getPresenter().getData(ApiRequestTask.TAG_GET_ALL_CATES, false);
    }

    /**
     * Builds the rows. For 2 banners and 3 groups it gives 4 items: one kind-1 row holding the
     * whole banner list, then three kind-2 rows. Null or empty groups still keep the banner row.
     */
    private List<CommonItem> newItems(List<ItembankTypeListBean> top) {
        List<CommonItem> items = new ArrayList<>();
        if (bDatas != null && bDatas.size() != 0) {
            items.add(new CommonItem(bDatas, 1));
        }
        if (top == null || top.size() == 0) return items;

        for (ItembankTypeListBean datum : top) {
            items.add(new CommonItem(datum, 2));
        }
        return items;
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mCommonTitleBar = new CommonTitleBar(getContext());
        mCommonTitleBar.setType(0);
        mCommonTitleBar.setTitleText(getString(R.string.题库));
        return mCommonTitleBar;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new ItembankAdapter(getContext(), this);
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    public void httpOnSuccess(int tag, JsonElement data, String msg) {
        switch (tag) {
            case ApiRequestTask.TAG_GET_ALL_CATES:
                // An empty or missing category list ends the load with an empty list, as a failed
                // one does, and nothing further is requested.
                mDatas = JsonTools.fromJson(data, new TypeToken<List<ItembankTypeBean>>() {
                });
                if (mDatas == null || mDatas.size() == 0) {
                    refreshData(newItems(null));
                    return;
                }
                // Choosing the first category starts the question request through
                // setSelItembankTypeBean.
                setSelItembankTypeBean(mDatas.get(0));
                break;
            case ApiRequestTask.TAG_BANNER_LIST:
                bDatas = JsonTools.fromJson(data, new TypeToken<List<BannerBean>>() {
                });
                // Rows are rebuilt from the groups stored by the question step, now with the
                // banner row if any banners came back.
                refreshData(newItems(mTypeList));
                break;
            case ApiRequestTask.TAG_GET_CATE_QUESTIONS:
                mTypeList = JsonTools.fromJson(data, new TypeToken<List<ItembankTypeListBean>>() {
                });
                // Banners are fetched only after the groups are stored, so the banner reply can
                // draw both.
                requestBanner();
                break;
        }
    }

    /**
     * Sets the selection, shows its title and restarts at page 1. The bean must be non-null, since
     * its title is read. With categories already loaded, request then takes the question branch.
     */
    private void setSelItembankTypeBean(ItembankTypeBean bean) {
        mSelItembankTypeBean = bean;
        mCommonTitleBar.getTitleTV().setText(mSelItembankTypeBean.getTitle());

        pageIndex = 1;
        request(pageIndex, pageSize);
    }

    @Override
    protected boolean nextPage(List<CommonItem> top) {
        return false;
    }

    @Override
    public void httpOnError(int tag, int error, String msg) {
        switch (tag) {
            case ApiRequestTask.TAG_GET_ALL_CATES:
                refreshData(newItems(null));
                break;
            // A banner failure still shows the groups, with a banner row only if banners from an
            // earlier load remain.
            case ApiRequestTask.TAG_BANNER_LIST:
                refreshData(newItems(mTypeList));
                break;
            // A failed question load shows no groups, but it keeps any banner row left from an
            // earlier load.
            case ApiRequestTask.TAG_GET_CATE_QUESTIONS:
                refreshData(newItems(null));
                break;
        }

    }

    @Override
    public void onInteractionAdapter(int action, Bundle bundle) {

    }

}
