/*
 * Supplies a bottom bar's view and the layout params to add it with.
 */
package com.evrirex.ui_mvplibrary.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * 底部导航栏，加入列表界面的 NavigationRoot
 */
public interface INavigationBar {

    View getView();

    ViewGroup.LayoutParams getViewLayoutParams();
}
