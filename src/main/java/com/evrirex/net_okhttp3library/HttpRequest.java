/*
 * Builds OkHttp requests from a parameter map. createFormRequest puts the values in the query
 * string for GET and in a form body otherwise, and createFileRequest builds a POST multipart body.
 * Every non-File value is sent as String.valueOf, so a null value becomes the text null.
 */
package com.evrirex.net_okhttp3library;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求构造
 */
public class HttpRequest {

    /**
     * 表单请求: POST 时参数放 form-urlencoded 请求体, GET 时拼到查询串; 值取 String.valueOf
     */
    public static Request createFormRequest(String url, String method, HashMap<String, Object> params) {
        // GET is matched without case; HttpUrl.get throws IllegalArgumentException if url isn't a
        // valid http or https address.
        if ("GET".equalsIgnoreCase(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // The builder percent-encodes keys and values; for example, key page with
                    // value 2 appends ?page=2.
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return new Request.Builder().url(urlBuilder.build()).get().build();
        }
        // Any other method gets a form body, which is empty when params is null.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                body.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return new Request.Builder().url(url).method(method, body.build()).build();
    }

    /**
     * multipart 请求: File 值作为文件部分 (字段名即 key), 其余作为文本部分
     */
    public static Request createFileRequest(String url, HashMap<String, Object> params) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    // The part's file name is the file's own name, and its bytes are read from
                    // disk when the body is written.
                    body.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else {
                    body.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
