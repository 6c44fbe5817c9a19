/*
 * Ties one presenter to the fragment: setContract attaches the given view, and onDestroy detaches
 * it before the base class hides the loading dialog.
 */
package com.evrirex.ui_mvplibrary.ui.fragment;

import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;

/**
 * mvp fragment 基类：setContract 绑定 view 与 presenter，onDestroy 解绑
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment {

    private P mPresenter;

    public void setContract(V view, P presenter) {
        mPresenter = presenter;
        // A null presenter is still stored, but nothing is attached.
        if (presenter != null) {
            presenter.attachView(view);
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
