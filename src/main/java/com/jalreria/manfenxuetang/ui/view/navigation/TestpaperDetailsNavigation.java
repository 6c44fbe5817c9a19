/*
 * Full-width navigation bar for a test paper details page. It only inflates its layout and hands
 * itself out as an INavigationBar; no click handling is registered here.
 */
package com.jalreria.manfenxuetang.ui.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

/**
 * 试卷详情
 */
public class TestpaperDetailsNavigation extends BaseViewGroup implements INavigationBar {
    TextView tv1;

    public TestpaperDetailsNavigation(Context context) {
        super(context);
    }

    public TestpaperDetailsNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestpaperDetailsNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(getContext(), R.layout.navigation_testpaper_details, this);
        initView();
    }

    /**
     * Matches the parent's width and wraps its content height when placed in a RelativeLayout.
     */
    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
    }

    /**
     * The bar is its own view, so the host adds this instance directly.
     */
    @Override
    public View getView() {
        return this;
    }
}
