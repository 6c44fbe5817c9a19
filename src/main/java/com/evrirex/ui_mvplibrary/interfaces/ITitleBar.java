/*
 * Supplies a title bar's view, its layout params, and a way to change its title text.
 */
package com.evrirex.ui_mvplibrary.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * 标题栏，加入列表界面的 titleBarRoot
 */
public interface ITitleBar {

    View getView();

    ViewGroup.LayoutParams getViewLayoutParams();

    void setTitleText(CharSequence text);
}
