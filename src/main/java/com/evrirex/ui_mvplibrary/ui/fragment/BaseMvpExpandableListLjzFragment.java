/*
 * Paged, lazily loaded fragment for an expandable list of groups and their children. It reuses
 * ListPageFragment's paging, with a BaseExpandableListAdapter as the data adapter.
 */
package com.evrirex.ui_mvplibrary.ui.fragment;

import android.support.v7.widget.RecyclerView;

import com.evrirex.ui_mvplibrary.interfaces.IFragment;
import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseExpandableListAdapter;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

/**
 * 懒加载的可展开分页列表 fragment（分组数据），其余同 BaseMvpListLjzFragment
 */
public abstract class BaseMvpExpandableListLjzFragment<GroupBean extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean>, ChildBean,
        GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, ChildVH extends RecyclerView.ViewHolder,
        V extends BaseView, P extends BasePresenter<V>>
        extends ListPageFragment<GroupBean, BaseExpandableListAdapter<GroupBean, ChildBean, GroupVH, ChildVH>, V, P>
        implements IFragment {

    @Override
    boolean lazyLoad() {
        return true;
    }

    @Override
    void putPage(BaseExpandableListAdapter<GroupBean, ChildBean, GroupVH, ChildVH> adapter, List<GroupBean> datas, boolean firstPage) {
        // The first page replaces the adapter's groups through setDatas; later pages go through
        // appendData.
        if (firstPage) {
            adapter.setDatas(datas);
        } else {
            adapter.appendData(datas);
        }
    }
}
