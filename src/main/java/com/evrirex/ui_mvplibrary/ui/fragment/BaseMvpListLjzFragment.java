/*
 * Same paged list as BaseMvpListFragment, except that the first page waits until the fragment is
 * reported as the ViewPager's current page.
 */
package com.evrirex.ui_mvplibrary.ui.fragment;

import com.evrirex.ui_mvplibrary.bean.BaseItem;
import com.evrirex.ui_mvplibrary.interfaces.IFragment;
import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;

/**
 * 懒加载的 BaseMvpListFragment：ViewPager 中第一次显示时才加载第一页
 */
public abstract class BaseMvpListLjzFragment<Data extends BaseItem, V extends BaseView, P extends BasePresenter<V>>
        extends BaseMvpListFragment<Data, V, P> implements IFragment {

    @Override
    boolean lazyLoad() {
        // Read by firstRequest in ListPageFragment.
        return true;
    }
}
