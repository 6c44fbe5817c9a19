/*
 * Response envelope with an int code, a message and data left as a raw JsonElement for each caller
 * to parse.
 */
package com.jalreria.manfenxuetang.net.response;

import com.google.gson.JsonElement;

/**
 * 接口统一返回: {"code":200,"msg":"...","data":...}
 */
public class AppBaseResponse {

    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
