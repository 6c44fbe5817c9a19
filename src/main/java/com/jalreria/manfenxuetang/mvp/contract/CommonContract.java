/*
 * Pairs a View that adds nothing to BaseAppView with an abstract Presenter typed to that View.
 */
package com.jalreria.manfenxuetang.mvp.contract;

import com.jalreria.manfenxuetang.mvp.base.BaseAppPresenter;
import com.jalreria.manfenxuetang.mvp.base.BaseAppView;

public interface CommonContract {

    interface View extends BaseAppView {
    }

    abstract class Presenter extends BaseAppPresenter<View> {
    }

}
