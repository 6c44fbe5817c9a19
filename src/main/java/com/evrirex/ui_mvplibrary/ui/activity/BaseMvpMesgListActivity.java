/*
 * An abstract MVP activity that shows a paged list in a grid RecyclerView inside a pull-to-refresh
 * layout, with an optional title bar and navigation bar above and below it. onCreate finds the
 * views, adds the bars, builds the recycler from overridable hooks (column count, adapter,
 * decoration, span lookup), installs the refresh listener and turns auto-request on. Requests go
 * through startRequest, which shows loading only while the refresh layout is idle and then calls
 * the subclass's request. Results come back through refreshData or appendData, which fill the
 * adapter, end the refresh and hide loading. onResume issues a new request once the refresh
 * interval has passed since the last timed request.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evrirex.ui_mvplibrary.R;
import com.evrirex.ui_mvplibrary.bean.BaseItem;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.evrirex.ui_mvplibrary.ui.view.MesgRecyclerView;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;

import java.util.List;

/**
 * <p>
 * Description: mvp 带消息(loading错误)的 列表界面
 */
public abstract class BaseMvpMesgListActivity<Data extends BaseItem, V extends BaseView, P extends BasePresenter<V>>
        extends BaseMvpActivity<V, P> implements OnAppListener.OnViewListener {

    //-----------------------------------列表

    private int mColumnCount = 1;
    /**
     * Built with reverseLayout true, so position 0 is placed at the far end of the vertical list
     * rather than the top.
     */
    protected GridLayoutManager mManager;
    protected RecyclerView.ItemDecoration mItemDecoration;
    //-----------------------------------actionBar
    protected RelativeLayout mTitleBarRoot;
    protected ITitleBar mITitleBar;
    //-----------------------------------Navigation
    protected RelativeLayout mNavigationRoot;
    protected INavigationBar mINavigationBar;
    //-----------------------------------
    /**
     * CONTENT
     **/
    protected MesgRecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<Data> mAdapter;   //数据items适配器
    protected RefreshLayout mRefreshLayout;
    /**
     * The value -1 makes refreshData replace the adapter data; any other value makes it append.
     */
    protected int pageIndex = -1;
    /**
     * nextPage compares each result's size against this to decide whether more data may follow.
     */
    protected int pageSize = 15;

    /**
     * 1800000 ms is 30 minutes; onBaseResume only re-requests once more than this has elapsed
     * since lastTime.
     */
    protected long refreshInterval = 1800000;//半个小时
    /**
     * Starts at 0, so the first onResume after creation passes the interval check and requests
     * data.
     */
    protected long lastTime;

    protected boolean autoRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.libs_activity_base_mvp_recyclerview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be found first, because the bars are added to their roots and the
        // recycler and refresh setup use them. The build hooks run inside super's onCreate chain,
        // before a subclass's own code after super.onCreate.
        initView();
        initExtLayout();
        initRecycler();
        initRefresh();
        setAutoRequest(true);
    }

    private void initView() {
        mTitleBarRoot = findViewById(R.id.titleBarRoot);
        mRefreshLayout = findViewById(R.id.RefreshLayout);
        mRecyclerView = findViewById(R.id.RecyclerView);
        mNavigationRoot = findViewById(R.id.NavigationRoot);

        // With load-more off, pull-to-refresh is the only gesture that triggers a request.
        mRefreshLayout.setEnableLoadMore(false);           //关闭上拉加载
    }

    private void initRefresh() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // Ends any load-more in progress and requests with the current pageIndex and
                // pageSize, which are not reset here.
                mRefreshLayout.finishLoadMore();
                startRequest(pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
            }
        });
    }

    //初始化recycler
    private void initRecycler() {
        // The default hook returns the field's initial 1, so the grid has one column unless
        // overridden. The decoration is built afterwards and so sees the resolved count.
        mColumnCount = buildColumnCount();
        mManager = new GridLayoutManager(this, mColumnCount, GridLayoutManager.VERTICAL, true);
        mRecyclerView.setLayoutManager(mManager);

        mAdapter = buildAdapter();
        mRecyclerView.setAdapter(mAdapter);
        //自定义 分割线
        mItemDecoration = buildItemDecoration();
        mRecyclerView.addItemDecoration(mItemDecoration);

        mManager.setSpanSizeLookup(buildSpanSizeLookup());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //--------------------------------------base 方法---------------------------------------------

    /**
     * 添加标题栏和导航栏
     */
    private void initExtLayout() {
        // buildTitleBar is called twice. If an override creates a new bar on each call, the stored
        // and added bar is the one from the second call.
        if (buildTitleBar() != null) {
            mITitleBar = buildTitleBar();
            mTitleBarRoot.addView(mITitleBar.getView(), mITitleBar.getViewLayoutParams());
        }
        if (buildNavigationBar() != null) {
            mINavigationBar = buildNavigationBar();
            mNavigationRoot.addView(mINavigationBar.getView(), mINavigationBar.getViewLayoutParams());
        }
    }

    //---判断是否有下一面

    protected boolean nextPage(List<Data> datas) {
        // For example, with pageSize 15 a list of 15 or more gives true, while 14 items, an empty
        // list or null give false.
        if (datas != null && datas.size() > 0) {
            if (datas.size() >= pageSize) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /***
     * 在头部追加数据
     */
    public void appendData(Data data) {
        if (mAdapter == null) {
            throw new NullPointerException("重写buildAdapter()方法");
        }
        mAdapter.appendDataFirst(data);
        // Posted so the scroll runs after the inserted item has been laid out.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToHead();
            }
        });
        hideLoading();
    }

    //刷新数据
    public void refreshData(List<Data> datas) {
        if (mAdapter == null) {
            throw new NullPointerException("重写buildAdapter()方法");
        }
        // First page (-1): replace the data. Otherwise the new page is appended after the existing
        // items.
        if (pageIndex == -1) {
            mRefreshLayout.finishRefresh();
            mAdapter.setDatas(datas);
            checkNextPage(datas);
            mAdapter.notifyDataSetChanged();
        } else {
            mRefreshLayout.finishRefresh();
            mAdapter.appendData(datas);
            mAdapter.notifyDataSetChanged();
            checkNextPage(datas);
        }
        hideLoading();
    }

    /**
     * Toggles pull-to-refresh, not load-more. A page shorter than pageSize switches refreshing
     * off.
     */
    public void checkNextPage(List<Data> datas) {
        if (nextPage(datas)) {
            mRefreshLayout.setEnableRefresh(true);
        } else {
            mRefreshLayout.setEnableRefresh(false);
        }
    }


    public void setAutoRequest(boolean autoRequest) {
        this.autoRequest = autoRequest;
    }


    public boolean isAutoRequest() {
        return autoRequest;
    }

    //----------------------------生命周期
    @Override
    public void onResume() {
        super.onResume();
        onBaseResume();
    }

    /**
     * resume
     */
    protected void onBaseResume() {
        if (!autoRequest) {
            return;
        }
        // For example, a resume 10 minutes after the last timed request does nothing; one 31
        // minutes after it requests again and resets lastTime.
        if ((System.currentTimeMillis() - lastTime) > refreshInterval) {
            lastTime = System.currentTimeMillis();
            startRequest(pageIndex, pageSize);
        }
    }

    /***
     * 请求数据
     */
    protected void startRequest(int pageIndex, int pageSize) {
        // The overridden showLoading skips the loading view while a pull refresh is running, so
        // only the refresh header shows.
        showLoading();
        request(pageIndex, pageSize);
    }

    @Override
    public void onInteractionView(int viewId, Bundle args) {
        switch (viewId) {
            // Only this view id is handled, by finishing the activity; every other id is ignored.
            case 1024:
                finish();
                break;
        }
    }

    @Override
    protected void showLoading() {

        if (mRefreshLayout.getState() == RefreshState.None) {
            super.showLoading();
        }
    }

    @Override
    public void showILoading() {
        showLoading();
    }

    /**
     * Changes the index passed to later requests; any value other than -1 makes refreshData append
     * instead of replace.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }


    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    //----------------------------build 方法

    /*** 重写构造adapter*/
    protected abstract BaseRecyclerAdapter<Data> buildAdapter();

    /***
     * 请求数据
     */
    protected abstract void request(int pageIndex, int pageSize);

    //导航栏
    protected INavigationBar buildNavigationBar() {
        return null;
    }

    /***
     * 标题栏
     */
    protected ITitleBar buildTitleBar() {
        return null;
    }

    /***
     * grid 的子model 宽度占用情况
     */
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        // Each item takes one span, so every item fills exactly one column.
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        };
    }

    /***
     * 分割线
     */
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // Called after initRecycler has stored the resolved column count, so the decoration
        // matches the grid.
        return new ItemDecorationGrid(mColumnCount, 0, false);
    }

    /***
     * 初始化count
     */
    protected int buildColumnCount() {
        return mColumnCount;
    }

}
