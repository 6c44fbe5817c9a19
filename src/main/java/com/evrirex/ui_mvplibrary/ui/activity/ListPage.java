/*
 * Builds the shared paged-list screen on top of a root view. It finds the containers, adds the
 * optional bars, sets up a vertical grid, and puts an ErrorAdapter on the RecyclerView in place of
 * the data adapter. The wrapper shows the data rows plus one trailing error row when the first
 * page came back empty and the host asked for the row. After each page the host calls finishPage,
 * which recomputes that row and ends the refresh or load-more state.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evrirex.ui_mvplibrary.R;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 分页列表界面共用部分（BaseMvpListActivity、列表 fragment 基类）：
 * 布局 libs_activity_base_mvp_recyclerview 中的控件、标题栏/导航栏、网格列表、
 * 第一页为空时的错误行、每页结果返回后的刷新控件状态。
 */
public class ListPage {

    /*** 错误行的 viewType（app 的 adapter 只用 0-9） */
    public static final int TYPE_ERROR = 1024;

    /**
     * Public and final so hosts can copy the views into their own fields.
     */
    public final RelativeLayout titleBarRoot;
    public final RelativeLayout navigationRoot;
    public final RefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final GridLayoutManager manager;
    /*** 挂在 RecyclerView 上的 adapter：数据行与 buildAdapter() 的相同，第一页为空时在末尾多一行错误行 */
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> errorAdapter;

    /**
     * Raw-typed data adapter; the wrapper forwards view creation, binding and change notices to
     * it.
     */
    private final RecyclerView.Adapter adapter;
    /**
     * Recomputed only when the first page arrives, so later pages keep the first page's decision.
     */
    private boolean showError;

    public ListPage(View root, ITitleBar titleBar, INavigationBar navigationBar, RecyclerView.Adapter adapter,
                    int columnCount, OnRefreshLoadMoreListener listener) {
        // Each of these ids must be present in the layout under root.
        this.titleBarRoot = root.findViewById(R.id.titleBarRoot);
        this.navigationRoot = root.findViewById(R.id.NavigationRoot);
        this.refreshLayout = root.findViewById(R.id.RefreshLayout);
        this.recyclerView = root.findViewById(R.id.RecyclerView);
        if (titleBar != null) {
            titleBarRoot.addView(titleBar.getView(), titleBar.getViewLayoutParams());
        }
        if (navigationBar != null) {
            navigationRoot.addView(navigationBar.getView(), navigationBar.getViewLayoutParams());
        }
        // Must be set before the ErrorAdapter below is created, because its constructor registers
        // an observer on this adapter.
        this.adapter = adapter;
        this.errorAdapter = new ErrorAdapter();
        this.manager = new GridLayoutManager(root.getContext(), columnCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The RecyclerView sees only the wrapper, never the data adapter.
        recyclerView.setAdapter(errorAdapter);
        refreshLayout.setEnableLoadMore(false);           //有下一页时再打开上拉加载
        refreshLayout.setOnRefreshLoadMoreListener(listener);
    }

    /*** 刷新控件空闲（不在下拉/上拉中）时才显示 loading */
    public boolean isIdle() {
        return refreshLayout.getState() == RefreshState.None;
    }

    /***
     * 一页数据已放入 adapter 后调用
     * @param firstPage     是否第一页
     * @param nextPage      是否还有下一页（打开/关闭上拉加载）
     * @param showErrorPage 第一页为空时是否显示错误行
     */
    public void finishPage(List<?> datas, boolean firstPage, boolean nextPage, boolean showErrorPage) {
        if (firstPage) {
            // For example, showErrorPage true with an empty or null first page adds the error row;
            // any rows, or showErrorPage false, remove it.
            showError = showErrorPage && (datas == null || datas.isEmpty());
        }
        // Rebinds every row, which covers both the new data and any change in the row count from
        // the error row.
        errorAdapter.notifyDataSetChanged();
        // Both are ended because either gesture may have triggered this page.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(nextPage);
    }

    /*** 默认下一页判断：本页满 pageSize 条 */
    public static boolean hasNextPage(List<?> datas, int pageSize) {
        // Example with pageSize 15: 15 rows gives true, while 14 rows or none gives false. The
        // size check keeps an empty page false even when pageSize is 0.
        return datas != null && datas.size() > 0 && datas.size() >= pageSize;
    }

    @SuppressWarnings("unchecked")
    private class ErrorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ErrorAdapter() {
            // 数据 adapter 自己发出的通知（删除、移动等）转给 RecyclerView；错误行在末尾，位置不受影响
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            // For example, 0 data rows with showError gives a count of 1, with the error row at
            // position 0.
            return adapter.getItemCount() + (showError ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the data rows is the error row.
            return position < adapter.getItemCount() ? adapter.getItemViewType(position) : TYPE_ERROR;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_ERROR) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.libs_item_error, parent, false);
                // RecyclerView.ViewHolder is abstract, hence the empty subclass.
                return new RecyclerView.ViewHolder(view) {
                };
            }
            // Other view types are created by the data adapter, so its holders come back to it for
            // binding.
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The error row has nothing to bind.
            if (position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Payload binds go to the data adapter the same way, so partial updates still reach
            // it.
            if (position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
