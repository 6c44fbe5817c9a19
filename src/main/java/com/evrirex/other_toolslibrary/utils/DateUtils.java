/*
 * Formats epoch milliseconds as text, building a new SimpleDateFormat on each call in the default
 * locale and time zone; an invalid pattern throws IllegalArgumentException.
 */
package com.evrirex.other_toolslibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 毫秒时间按 pattern 格式化, 如 "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
