/*
 * Paged list screen. onCreate builds a ListPage from the library layout with the subclass's title
 * bar, navigation bar, adapter and column count, then copies its views into protected fields. The
 * first page is requested on the first onResume. Pull-to-refresh resets to page 1 and load-more
 * advances pageIndex, and both go through startRequest into the subclass's request. The subclass
 * hands each page to refreshData, which replaces or appends rows and lets ListPage settle the
 * refresh controls and the error row.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.evrirex.ui_mvplibrary.R;
import com.evrirex.ui_mvplibrary.bean.BaseItem;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * mvp 分页列表界面：下拉刷新第一页，上拉加载下一页，第一页为空时可显示错误行
 * （列表部分与列表 fragment 共用 ListPage）
 */
public abstract class BaseMvpListActivity<Data extends BaseItem, V extends BaseView, P extends BasePresenter<V>>
        extends BaseMvpActivity<V, P> implements OnAppListener.OnViewListener {

    //-----------------------------------列表
    protected int mColumnCount = 1;
    protected GridLayoutManager mManager;
    protected RecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<Data> mAdapter;      //buildAdapter() 的数据适配器
    protected RecyclerView.Adapter mAdapterError;       //RecyclerView 上的适配器（含错误行）
    protected RefreshLayout mRefreshLayout;
    //-----------------------------------标题栏、导航栏
    protected RelativeLayout mTitleBarRoot;
    protected ITitleBar mITitleBar;
    protected RelativeLayout mNavigationRoot;
    protected INavigationBar mINavigationBar;
    //-----------------------------------分页（从 1 开始）
    protected int pageIndex = 1;
    /**
     * Also the threshold for nextPage: a page with fewer rows than this ends paging.
     */
    protected int pageSize = 15;

    private ListPage mListPage;
    /**
     * Set on the first onResume so that returning to the screen doesn't reload it.
     */
    private boolean firstRequested;

    @Override
    protected int getLayoutId() {
        return R.layout.libs_activity_base_mvp_recyclerview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout first, so the ListPage views exist. The build methods
        // then run inside the subclass's super.onCreate call, before the subclass's own fields are
        // set.
        super.onCreate(savedInstanceState);
        this.mITitleBar = this.buildTitleBar();
        this.mINavigationBar = this.buildNavigationBar();
        this.mAdapter = this.buildAdapter();
        // Assigned before ListPage and buildItemDecoration, which both use the column count.
        this.mColumnCount = this.buildColumnCount();
        this.mListPage = new ListPage(this.findViewById(android.R.id.content), this.mITitleBar, this.mINavigationBar,
                this.mAdapter, this.mColumnCount, new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                pageIndex = 1;
                startRequest(pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // pageIndex is advanced before the request, so refreshData sees the page that is
                // being loaded.
                pageIndex++;
                startRequest(pageIndex, pageSize);
            }
        });
        this.mTitleBarRoot = this.mListPage.titleBarRoot;
        this.mNavigationRoot = this.mListPage.navigationRoot;
        this.mRefreshLayout = this.mListPage.refreshLayout;
        this.mRecyclerView = this.mListPage.recyclerView;
        this.mManager = this.mListPage.manager;
        this.mAdapterError = this.mListPage.errorAdapter;
        this.mManager.setSpanSizeLookup(this.buildSpanSizeLookup());
        this.mRecyclerView.addItemDecoration(this.buildItemDecoration());
    }

    /*** 第一次加载在子类 onCreate 完成之后（第一次 onResume） */
    @Override
    protected void onResume() {
        super.onResume();
        if (!this.firstRequested) {
            this.firstRequested = true;
            this.startRequest(this.pageIndex, this.pageSize);
        }
    }

    /*** 显示 loading 后请求 */
    protected void startRequest(int pageIndex, int pageSize) {
        // The loading dialog may be suppressed by the showLoading override below.
        this.showLoading();
        this.request(pageIndex, pageSize);
    }

    /***
     * 一页数据返回：第一页替换，之后追加；nextPage 决定能否上拉加载
     */
    public void refreshData(List<Data> datas) {
        // Example with pageSize 15: page 1 with 15 rows replaces the list and enables load-more;
        // page 2 with 7 rows is appended, giving 22 rows, and load-more turns off.
        if (this.pageIndex == 1) {
            this.mAdapter.setDatas(datas);
        } else {
            this.mAdapter.appendData(datas);
        }
        // Called after the adapter holds the new rows, so the error row and the load-more state
        // match them.
        this.mListPage.finishPage(datas, this.pageIndex == 1, this.nextPage(datas), this.showErrorPage());
        this.hideLoading();
    }

    public void setPageSize(int pageSize) {
        // Takes effect from the next request; call it before the first onResume to change the size
        // of the first page.
        this.pageSize = pageSize;
    }

    @Override
    protected void showLoading() {
        // While a pull-to-refresh or load-more gesture is active, that gesture shows its own
        // indicator, so the dialog is skipped; before ListPage exists, the dialog always shows.
        if (this.mListPage == null || this.mListPage.isIdle()) {
            super.showLoading();
        }
    }

    //----------------------------build 方法

    /*** 数据适配器（在 super.onCreate 中调用） */
    protected abstract BaseRecyclerAdapter<Data> buildAdapter();

    /*** 请求第 pageIndex 页，结果交给 refreshData */
    protected abstract void request(int pageIndex, int pageSize);

    /*** 标题栏 */
    protected ITitleBar buildTitleBar() {
        return null;
    }

    /*** 底部导航栏 */
    protected INavigationBar buildNavigationBar() {
        return null;
    }

    /*** 列数 */
    protected int buildColumnCount() {
        return 1;
    }

    /*** grid 的子 item 占用列数 */
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        return new GridLayoutManager.DefaultSpanSizeLookup();
    }

    /*** 分割线 */
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        return new ItemDecorationGrid(this.mColumnCount, 0, false);
    }

    /*** 是否还有下一页，默认本页满 pageSize 条 */
    protected boolean nextPage(List<Data> datas) {
        // Uses the current pageSize; for example, 15 rows at pageSize 15 means another page is
        // tried.
        return ListPage.hasNextPage(datas, this.pageSize);
    }

    /*** 第一页为空时是否显示错误行 */
    protected boolean showErrorPage() {
        return false;
    }
}
