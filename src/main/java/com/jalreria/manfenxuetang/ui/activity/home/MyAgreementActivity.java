/*
 * Shows the user's agreements as a paged list. request sends the page number under
 * TAG_MY_COURSE_AGREEMENT through a CommonPresenter. httpOnSuccess unwraps the PageBean, adopts
 * its per-page size, and passes the inner list to refreshData as CommonItem rows of view type 1.
 * Tapping a row (adapter interaction type 1) opens the agreement detail screen and sets the
 * onResume field. The next onResume then resets pageIndex to 1 and asks for the first page again.
 * Failed and unreadable responses both end in refreshData with an empty list.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.MyAgreementBean;
import com.jalreria.manfenxuetang.bean.PageBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.home.MyAgreementAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAgreementActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {
    /**
     * Set to 1 only by onInteractionAdapter and cleared back to 0 by onResume. While it stays 0,
     * onResume sends no request.
     */
    int onResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this activity as the view to a new CommonPresenter. request, onResume and the tap
        // handler all reach it later through getPresenter().
        setContract(this, new CommonPresenter(getContext()));
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    protected void request(int pageID, int pageSize) {
        // Only pageID goes to the server; the pageSize argument is not sent. The page size used
        // afterwards is the server's per_page value, set in httpOnSuccess.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", pageID);
        getPresenter().getData(ApiRequestTask.TAG_MY_COURSE_AGREEMENT, hashMap);
    }

    private List<CommonItem> newItems(List<MyAgreementBean> mData) {
        // Always returns a non-null list, empty when the input is null or empty. This lets
        // httpOnError reuse the method with null to clear the screen.
        List<CommonItem> items = new ArrayList<>();
        if (mData == null || mData.size() == 0)
            return items;
        for (MyAgreementBean myAgreementBean : mData) {
            items.add(new CommonItem(myAgreementBean, 1));
        }
        return items;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new MyAgreementAdapter(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request, so one visit to the detail screen triggers one
        // reload, not one on every later resume.
        if (onResume == 1) {
            onResume = 0;
            pageIndex = 1;
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("page", pageIndex);
            // Uses the three-argument getData with false, unlike request, which uses the
            // two-argument form.
            getPresenter().getData(ApiRequestTask.TAG_MY_COURSE_AGREEMENT, hashMap, false);
        }
    }

    @Override
    public void httpOnSuccess(int HttpTag, JsonElement jsonElement, String msg) {
        if (HttpTag == ApiRequestTask.TAG_MY_COURSE_AGREEMENT) {
            PageBean pageBean = JsonTools.fromJson(jsonElement, PageBean.class);
            // A body that does not parse into a PageBean is reported as failure code -7 through
            // httpOnError, which shows an empty list.
            if (pageBean == null) {
                httpOnError(HttpTag, -7, "服务器数据异常");
                return;
            }
            setPageSize(pageBean.getPer_page());
            // The rows come from the PageBean's data field, not from the top-level JSON.
            List<MyAgreementBean> mData = JsonTools.fromJson(pageBean.getData(), new TypeToken<List<MyAgreementBean>>() {
            });
            refreshData(newItems(mData));
        }
    }

    @Override
    public void httpOnError(int HttpTag, int code, String errorMsg) {
        if (HttpTag == ApiRequestTask.TAG_MY_COURSE_AGREEMENT) {
            // Any failure of the list request replaces the shown data with an empty list.
            refreshData(newItems(null));
        }
    }

    @Override
    public void onInteractionAdapter(int type, Bundle bundle) {
        if (type == 1) {
            // The adapter puts the tapped MyAgreementBean into the bundle as a Serializable, and
            // it is cast back here.
            MyAgreementBean myAgreementBean = (MyAgreementBean) BundleUtils.getSerializable(bundle);
            PageJumpManage.jumpAgreementInfoAct(getContext(), myAgreementBean);
            // Reload the first page when coming back from the detail screen
            onResume = 1;
        }
    }

    @Override
    protected ITitleBar buildTitleBar() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(getContext());
        // The title text comes from a string resource.
        commonTitleBar.setTitleText(getString(R.string.我的协议));
        return commonTitleBar;
    }
}
