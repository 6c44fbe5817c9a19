/*
 * Paged list fragment over a BaseRecyclerAdapter; loading starts once the view is ready.
 */
package com.evrirex.ui_mvplibrary.ui.fragment;

import com.evrirex.ui_mvplibrary.bean.BaseItem;
import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * mvp 分页列表 fragment（与 BaseMvpListActivity 相同的钩子），界面创建后加载第一页
 */
public abstract class BaseMvpListFragment<Data extends BaseItem, V extends BaseView, P extends BasePresenter<V>>
        extends ListPageFragment<Data, BaseRecyclerAdapter<Data>, V, P> {

    @Override
    void putPage(BaseRecyclerAdapter<Data> adapter, List<Data> datas, boolean firstPage) {
        // Page 1 hands the list itself to the adapter. Later pages are added onto it with addAll,
        // and a null later page is ignored.
        if (firstPage) {
            adapter.setDatas(datas);
        } else {
            adapter.appendData(datas);
        }
    }
}
