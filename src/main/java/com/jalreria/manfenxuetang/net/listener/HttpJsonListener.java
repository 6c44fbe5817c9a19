/*
 * Unwraps an HTTP body into AppBaseResponse and routes it. A 200 code goes to the three-argument
 * onSuccess with the response's data and message, and anything else goes to onError. Both hooks do
 * nothing here, so subclasses override them.
 */
package com.jalreria.manfenxuetang.net.listener;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.net.response.AppBaseResponse;
import com.evrirex.net_okhttp3library.listener.BaseListener;
import com.evrirex.other_toolslibrary.tools.JsonTools;

public class HttpJsonListener extends BaseListener<JsonElement> {

    @Override
    public void onSuccess(int requestCode, int responseCode, String reqUrl, String body) {
        AppBaseResponse response = JsonTools.fromJson(body, AppBaseResponse.class);
        // A body that yields no object has no server code, so code -7 is reported instead.
        if (response == null) {
            this.onError(requestCode, -7, "服务器数据异常");
            return;
        }
        if (response.getCode() == 200) {
            onSuccess(requestCode, response.getData(), response.getMsg());
        } else {
            this.onError(requestCode, response.getCode(), response.getMsg());
        }
    }

    public void onSuccess(int requestCode, JsonElement data, String msg) {
    }

    @Override
    public void onError(int requestCode, int responseCode, String message) {
    }

}
