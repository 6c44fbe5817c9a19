/*
 * Shows the details of one agreement, which the caller passes in the launch Intent, as a
 * single-row list, and lets the user sign it from the navigation bar. onCreate reads the bean and
 * caches its sign status and id. The list is filled locally by request(page, pageSize) and makes
 * no network call. When the navigation bar reports interaction 0, request() sends the id to the
 * agreement-detail endpoint. A successful reply sets the status to 1 and pushes it back into the
 * navigation bar.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.MyAgreementBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.home.AgreementInfoAdapter;
import com.jalreria.manfenxuetang.ui.view.navigation.AgreementNavigation;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 协议详细信息
 */
public class AgreementInfoActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {

    /**
     * Builds the launch Intent; the bean travels as a Serializable extra under "bean", which
     * onCreate reads back with getSerializableExtra.
     */
    public static Intent getIntent(Context context, MyAgreementBean bean) {
        Intent intent = new Intent(context, AgreementInfoActivity.class);
        intent.putExtra("bean", bean);
        return intent;
    }

    /**
     * Assigned only in buildNavigationBar; onCreate and httpOnSuccess call it, so it must be built
     * before onCreate reaches setStatus.
     */
    AgreementNavigation mAgreementNavigation;
    MyAgreementBean bean;
    /**
     * status caches the bean's sign flag and later becomes 1 after a successful sign request; id
     * is the agreement id sent to the server.
     */
    int status, id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        bean = (MyAgreementBean) getIntent().getSerializableExtra("bean");
        // Without a bean there is nothing to show or sign, so the screen closes right after a
        // toast.
        if (bean == null) {
            ToastUtils.show(getString(R.string.打开失败));
            finish();
            return;
        }
        status = bean.is_sign_agreement();
        id = bean.getId();
        mAgreementNavigation.setStatus(status);
        // 添加此行 可禁用上拉加载
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void request(int page, int pageSize) {
        // The list comes from the bean already in memory: refreshes always yield one row, or none
        // if the bean were null.
        refreshData(newItems(bean));
    }

    /**
     * Sends only the agreement id; it runs when the navigation bar fires interaction 0, and the
     * reply is routed to httpOnSuccess by its tag.
     */
    private void request() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        getPresenter().getData(ApiRequestTask.TAG_MY_AGREEMENT_DETAIL, map);
    }

    private List<CommonItem> newItems(MyAgreementBean mBean) {
        List<CommonItem> items = new ArrayList<>();
        if (mBean == null) return items;
        // View type 1 is the one row kind that AgreementInfoAdapter receives from this screen.
        items.add(new CommonItem(mBean, 1));
        return items;
    }

    @Override
    public void httpOnError(int type, int httpCode, String msg) {
    }

    @Override
    public void httpOnSuccess(int type, JsonElement jsonElement, String msg) {
        if (type == ApiRequestTask.TAG_MY_AGREEMENT_DETAIL) {
            // The response body is not read; success alone marks the agreement as signed, and the
            // assignment updates the cached status and the navigation bar together.
            mAgreementNavigation.setStatus(status = 1);
        }
    }

    @Override
    public void onInteractionView(int what, Bundle arg) {
        super.onInteractionView(what, arg);
        // Interaction 0 from the navigation bar triggers the sign request; other codes only reach
        // the base class.
        if (what == 0) request();
    }

    @Override
    public void onInteractionAdapter(int eventId, Bundle arg) {

    }

    @Override
    protected INavigationBar buildNavigationBar() {
        return mAgreementNavigation = new AgreementNavigation(getContext());
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new AgreementInfoAdapter(getContext(), this);
    }

    @Override
    protected ITitleBar buildTitleBar() {
        CommonTitleBar mCommonTitleBar = new CommonTitleBar(getContext());
        mCommonTitleBar.setTitleText(getString(R.string.协议详情));
        return mCommonTitleBar;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }
}
