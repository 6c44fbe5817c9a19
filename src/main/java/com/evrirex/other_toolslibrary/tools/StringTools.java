/*
 * Blank-string check; a string of only tabs or spaces counts as blank because trim removes them.
 */
package com.evrirex.other_toolslibrary.tools;

/**
 * 字符串工具
 */
public class StringTools {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }
}
