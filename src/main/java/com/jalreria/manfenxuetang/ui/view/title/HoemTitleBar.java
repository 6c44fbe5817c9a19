/*
 * Home-page title bar that inflates its own layout into itself and lets only the title text be
 * set. It has no back button or extra texts. getView returns the bar itself, and the layout params
 * ask a RelativeLayout parent for full width and content height.
 */
package com.jalreria.manfenxuetang.ui.view.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

/**
 * 主页标题棒
 **/
public class HoemTitleBar extends BaseViewGroup implements ITitleBar {

    TextView titleTV;

    public HoemTitleBar(Context context) {
        super(context);
    }

    public HoemTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HoemTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(getContext(), R.layout.view_home_title_bar, this);
        // Must run after the inflate above, since titleTV lives in that layout. setTitleText
        // relies on this field being non-null.
        titleTV = findViewById(R.id.titleTV);
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitleText(CharSequence text) {
        titleTV.setText(text);
    }

    @Override
    public View getView() {
        return this;
    }
}
