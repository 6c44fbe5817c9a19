/*
 * Base class for presenters that reach their view through a weak reference, so a presenter that
 * outlives its view doesn't keep the view in memory. Callers must expect getView to return null.
 */
package com.evrirex.ui_mvplibrary.mvp.presenter;

import com.evrirex.ui_mvplibrary.mvp.view.BaseView;

import java.lang.ref.WeakReference;

/**
 * MVP 主持人基类: 持有视图的弱引用, detachView 后 getView() 返回 null
 */
public abstract class BasePresenter<V extends BaseView> {

    private WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}
