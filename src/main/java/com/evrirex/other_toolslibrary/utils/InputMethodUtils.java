/*
 * Asks the input method service to show the soft keyboard for a view with SHOW_IMPLICIT, and does
 * nothing when the service is unavailable.
 */
package com.evrirex.other_toolslibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class InputMethodUtils {

    /**
     * 为 view 弹出软键盘 (焦点由调用方先请求)
     */
    public static void show(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
