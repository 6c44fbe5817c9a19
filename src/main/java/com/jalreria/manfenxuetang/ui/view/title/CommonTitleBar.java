/*
 * Default title bar that inflates a layout holding a title, a right-side text, a hint text and a
 * back button, and exposes setters so a page can fill them. A back tap finishes the hosting
 * Activity when the view's context is one, and otherwise shows a toast. setType switches the back
 * button between hidden (0) and shown with click handling (1). onCreate picks type 1, so the
 * button starts out visible.
 */
package com.jalreria.manfenxuetang.ui.view.title;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

/**
 * 默认标题布局
 **/
public class CommonTitleBar extends BaseViewGroup implements ITitleBar {

    TextView titleTV;
    TextView rightTV;
    TextView hintTV;

    public CommonTitleBar(Context context) {
        super(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreate(Context context) {
        // Inflates into this view group itself. The three TextView lookups below must come after
        // this call, because the views only exist once the layout is inflated.
        inflate(getContext(), R.layout.view_deft_title_bar, this);
        titleTV = findViewById(R.id.titleTV);
        rightTV = findViewById(R.id.rightTV);
        hintTV = findViewById(R.id.hintTV);
        setOnClick(R.id.backButton);
        setType(1);
    }

    public void setHintString(String str) {
        // Null or empty input, as StringTools judges it, hides the hint and clears its text, so a
        // later non-empty value shows it again. Any other string makes the hint visible.
        if (StringTools.isNull(str)) {
            hintTV.setVisibility(GONE);
            hintTV.setText("");
        } else {
            hintTV.setVisibility(VISIBLE);
            hintTV.setText(str);
        }
    }

    public TextView getTitleTV() {
        return titleTV;
    }

    public TextView getRightTV() {
        return rightTV;
    }

    public void setRightString(String str) {
        rightTV.setText(str);
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        // Full width and content height, given as params for a RelativeLayout parent.
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setTitleText(CharSequence text) {
        titleTV.setText(text);
    }

    public void setType(int type) {
        // Any type other than 0 or 1 leaves the back button as it is.
        switch (type) {
            case 0:
                findViewById(R.id.backButton).setVisibility(GONE);
                break;
            case 1:
                findViewById(R.id.backButton).setVisibility(VISIBLE);
                setOnClick(R.id.backButton);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.backButton:
                // A back tap closes a page only when the context is itself an Activity. Any other
                // context, such as a wrapper around one, falls through to the toast instead.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    ToastUtils.show("返回失败");
                }
                break;

        }
    }

    @Override
    public View getView() {
        return this;
    }
}
