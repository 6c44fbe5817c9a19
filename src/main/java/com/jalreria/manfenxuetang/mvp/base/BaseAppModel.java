package com.jalreria.manfenxuetang.mvp.base;

import android.content.Context;

import com.evrirex.ui_mvplibrary.mvp.model.BaseModel;

import java.util.HashMap;

import okhttp3.Callback;

public abstract class BaseAppModel extends BaseModel {
    /**
     * @param tag     请求的唯一标识，同时作为数据服务参数
     * @param param   请求参数
     * @param result  监听
     */
    public void request(Context context, int tag, HashMap<String, Object> param, Callback result) {
        request(context, tag, tag, param, result);
    }

    /**
     * @param tag     请求的唯一标识
     * @param service 数据服务参数
     * @param param   请求参数
     * @param result  监听
     */
    public abstract void request(Context context, int tag, int service, HashMap<String, Object> param, Callback result);
}
