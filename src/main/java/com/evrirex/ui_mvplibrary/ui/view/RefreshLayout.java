/*
 * Subclass of SmartRefreshLayout that only forwards the three standard view constructors, so it
 * can be declared in layout XML under this library's package.
 */
package com.evrirex.ui_mvplibrary.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 下拉刷新、上拉加载布局
 */
public class RefreshLayout extends SmartRefreshLayout {

  public RefreshLayout(Context context) {
    super(context);
  }

  public RefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
