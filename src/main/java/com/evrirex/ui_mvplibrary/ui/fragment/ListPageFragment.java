/*
 * Runs the shared paged-list screen for the fragment subclasses. onViewCreated collects the
 * subclass's title bar, navigation bar, adapter and column count, hands them to a ListPage that
 * builds the views, and copies the built views into protected fields. Refresh resets pageIndex to
 * 1 and load-more increments it before request runs. refreshData then uses pageIndex == 1 to
 * choose between replacing and appending. The first request waits until the view is ready, nothing
 * has loaded yet, and either the page is visible or lazy loading is off.
 */
package com.evrirex.ui_mvplibrary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrirex.ui_mvplibrary.R;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;
import com.evrirex.ui_mvplibrary.ui.activity.ListPage;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 分页列表 fragment 的共同实现（BaseMvpListFragment、BaseMvpListLjzFragment、
 * BaseMvpExpandableListLjzFragment），A 为 buildAdapter() 的适配器类型。
 * 与 BaseMvpListActivity 相同的钩子和分页；第一次加载在界面创建之后，懒加载的在第一次显示时。
 */
abstract class ListPageFragment<Data, A extends RecyclerView.Adapter, V extends BaseView, P extends BasePresenter<V>>
        extends BaseMvpFragment<V, P> {

    //-----------------------------------列表
    protected int mColumnCount = 1;
    protected GridLayoutManager mManager;
    protected RecyclerView mRecyclerView;
    protected A mAdapter;                           //buildAdapter() 的数据适配器
    protected RecyclerView.Adapter mAdapterError;   //RecyclerView 上的适配器（含错误行）
    protected RefreshLayout mRefreshLayout;
    //-----------------------------------标题栏、导航栏
    protected RelativeLayout mTitleBarRoot;
    protected ITitleBar mITitleBar;
    protected RelativeLayout mNavigationRoot;
    protected INavigationBar mINavigationBar;
    //-----------------------------------分页（从 1 开始）
    protected int pageIndex = 1;
    protected int pageSize = 15;

    /**
     * Built in onViewCreated and cleared in onDestroyView. While it is null, refreshData skips
     * adapter updates.
     */
    private ListPage mListPage;
    private boolean viewReady;
    private boolean visible;
    private boolean loaded;

    @Override
    protected int getLayoutId() {
        return R.layout.libs_activity_base_mvp_recyclerview;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mITitleBar = buildTitleBar();
        mINavigationBar = buildNavigationBar();
        mAdapter = buildAdapter();
        // The column count is read before ListPage is built because both ListPage and the default
        // item decoration use it.
        mColumnCount = buildColumnCount();
        mListPage = new ListPage(view, mITitleBar, mINavigationBar, mAdapter, mColumnCount, new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                pageIndex = 1;
                startRequest(pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // pageIndex moves forward before the request so that refreshData sees the page in
                // flight. After page 1 it becomes 2, and that result is appended.
                pageIndex++;
                startRequest(pageIndex, pageSize);
            }
        });
        mTitleBarRoot = mListPage.titleBarRoot;
        mNavigationRoot = mListPage.navigationRoot;
        mRefreshLayout = mListPage.refreshLayout;
        mRecyclerView = mListPage.recyclerView;
        mManager = mListPage.manager;
        mAdapterError = mListPage.errorAdapter;
        // The span lookup and decoration are applied to the manager and list that ListPage has
        // just created.
        mManager.setSpanSizeLookup(buildSpanSizeLookup());
        mRecyclerView.addItemDecoration(buildItemDecoration());
    }

    /*** 子类 onViewCreated 完成之后 */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marking the view ready here lets a non-lazy fragment load at once, while a lazy one
        // loads now only if it was already reported visible.
        viewReady = true;
        firstRequest();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        loaded = false;
        mListPage = null;
        pageIndex = 1;          //界面重建时从第一页重新加载
    }

    /*** 懒加载：第一次显示时才请求 */
    boolean lazyLoad() {
        // Package-private, so only subclasses in this package can switch lazy loading on.
        return false;
    }

    /*** IFragment（懒加载的子类实现） */
    public Fragment getFragment() {
        // Lets LjzFragmentAdapter place this fragment in the pager.
        return this;
    }

    /*** 是否为 ViewPager 当前页（LjzFragmentAdapter 通知） */
    public void onFragmentVisible(boolean visible) {
        this.visible = visible;
        firstRequest();
    }

    private void firstRequest() {
        // A non-lazy fragment loads here even while visible is false. A lazy one shown before its
        // view exists remembers visible and loads when onActivityCreated arrives.
        if (viewReady && !loaded && (visible || !lazyLoad())) {
            // Setting loaded first means later visibility reports do not start the request again.
            loaded = true;
            startRequest(pageIndex, pageSize);
        }
    }

    /*** 显示 loading 后请求 */
    protected void startRequest(int pageIndex, int pageSize) {
        showLoading();
        request(pageIndex, pageSize);
    }

    /*** 把一页数据放入适配器：第一页替换，之后追加 */
    abstract void putPage(A adapter, List<Data> datas, boolean firstPage);

    /***
     * 一页数据返回：第一页替换，之后追加；nextPage 决定能否上拉加载
     */
    public void refreshData(List<Data> datas) {
        // When mListPage is null, as after onDestroyView, the page is dropped but loading is still
        // hidden.
        if (mListPage != null) {
            putPage(mAdapter, datas, pageIndex == 1);
            mListPage.finishPage(datas, pageIndex == 1, nextPage(datas), showErrorPage());
        }
        hideLoading();
    }

    public void setPageSize(int pageSize) {
        // A new size applies from the next request; pages already loaded keep their old size.
        this.pageSize = pageSize;
    }

    @Override
    protected void showLoading() {
        // Skips the dialog while mListPage reports it is not idle, and shows it when no ListPage
        // exists yet.
        if (mListPage == null || mListPage.isIdle()) {
            super.showLoading();
        }
    }

    //----------------------------build 方法

    /*** 数据适配器（在 onViewCreated 中调用） */
    protected abstract A buildAdapter();

    /*** 请求第 pageIndex 页，结果交给 refreshData */
    protected abstract void request(int pageIndex, int pageSize);

    protected ITitleBar buildTitleBar() {
        return null;
    }

    protected INavigationBar buildNavigationBar() {
        return null;
    }

    protected int buildColumnCount() {
        return 1;
    }

    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        return new GridLayoutManager.DefaultSpanSizeLookup();
    }

    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // With spacing 0 and no edge, every offset works out to 0, so the default adds no gaps.
        return new ItemDecorationGrid(mColumnCount, 0, false);
    }

    /*** 是否还有下一页，默认本页满 pageSize 条 */
    protected boolean nextPage(List<Data> datas) {
        return ListPage.hasNextPage(datas, pageSize);
    }

    /*** 第一页为空时是否显示错误行 */
    protected boolean showErrorPage() {
        return false;
    }
}
