/*
 * Model that hands every request straight to ApiRequestTask; the Context argument is ignored, and
 * the URI code, tag, parameter map and callback pass through unchanged.
 */
package com.jalreria.manfenxuetang.mvp.model;

import android.content.Context;

import com.jalreria.manfenxuetang.mvp.base.BaseAppModel;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;

import java.util.HashMap;

import okhttp3.Callback;

public class CommonModel extends BaseAppModel {

    @Override
    public void request(Context context, int reqTypeUri, int reqTypeTag, HashMap<String, Object> parmsMap, Callback callback) {
        ApiRequestTask.request(reqTypeUri, reqTypeTag, parmsMap, callback);
    }
}
