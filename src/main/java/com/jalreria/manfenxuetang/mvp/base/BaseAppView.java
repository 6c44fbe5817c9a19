package com.jalreria.manfenxuetang.mvp.base;

import com.google.gson.JsonElement;
import com.evrirex.ui_mvplibrary.mvp.view.BaseView;

public interface BaseAppView extends BaseView {

    /**
     * Http请求错误，调该接口
     *
     * @param service 服务ID 默认情况下与tag值一致
     * @param tag     请求页面产生的ID
     */
    void httpOnError(int service, int tag, String errorMsg);


    /**
     * Http请求成功返回数据后回调
     *
     * @param tag     请求页面产生的ID
     */
    void httpOnSuccess(int tag, JsonElement jsonElement, String msg);
}
