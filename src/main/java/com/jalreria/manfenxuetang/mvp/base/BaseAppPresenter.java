/*
 * Funnels every getData overload into one abstract method taking service, tag, a HashMap of params
 * and a loading flag. A missing tag defaults to the service id, missing params to an empty map,
 * and showLoading to true.
 */
package com.jalreria.manfenxuetang.mvp.base;

import com.evrirex.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAppPresenter<V extends BaseView> extends BasePresenter<V> {

    public void getData(int service) {
        getData(service, new HashMap<String, Object>(), true);
    }

    public void getData(int service, Map<String, Object> params) {
        getData(service, params, true);
    }

    public void getData(int service, int tag, HashMap<String, Object> params) {
        getData(service, tag, params, true);
    }

    public void getData(int service, Map<String, Object> params, boolean showLoading) {
        // Copies params into a new HashMap because the abstract method needs a HashMap while any
        // Map is accepted here.
        getData(service, service, new HashMap<String, Object>(params), showLoading);
    }

    public void getData(int service, boolean showLoading) {
        getData(service, service, new HashMap<String, Object>(), showLoading);
    }

    public abstract void getData(int service, int tag, HashMap<String, Object> params, boolean showLoading);

}
