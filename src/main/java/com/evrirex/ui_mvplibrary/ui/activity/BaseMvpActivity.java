/*
 * Activity base that keeps one presenter and attaches the given view to it. On destroy the
 * presenter is detached before BaseActivity's own cleanup runs.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;

/**
 * mvp activity 基类：setContract 绑定 view 与 presenter，onDestroy 解绑
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity {

    private P mPresenter;

    /*** 可在 super.onCreate 前后调用，立即绑定 */
    public void setContract(V view, P presenter) {
        this.mPresenter = presenter;
        // A null presenter is stored as it is and is skipped when attaching and detaching.
        if (presenter != null) {
            presenter.attachView(view);
        }
    }

    public P getPresenter() {
        return this.mPresenter;
    }

    @Override
    protected void onDestroy() {
        if (this.mPresenter != null) {
            this.mPresenter.detachView();
        }
        super.onDestroy();
    }
}
