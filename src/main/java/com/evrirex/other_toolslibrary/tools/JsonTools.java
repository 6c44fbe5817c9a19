/*
 * Wraps one shared Gson instance with conversions that return null instead of throwing. Null
 * input, a JSON null and parse errors all give null.
 */
package com.evrirex.other_toolslibrary.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

/**
 * Gson 工具: 输入为 null 或解析失败时返回 null, 不抛异常
 */
public class JsonTools {

    /**
     * Gson instances can be shared between threads.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(JsonElement json, TypeToken<T> typeToken) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        try {
            // The TypeToken carries the full generic type; for example, new
            // TypeToken<List<Item>>(){} parses a list.
            return GSON.fromJson(json, typeToken.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJSON(Object obj) {
        // There is no null guard here; Gson writes a null object as the text null.
        return GSON.toJson(obj);
    }
}
