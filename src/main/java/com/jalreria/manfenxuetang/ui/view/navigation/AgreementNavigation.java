/*
 * Shows a single bottom button for an agreement page whose text, colour and clickability are
 * driven by setStatus. onCreate inflates the layout and looks up tv1, and a tap on tv1 is reported
 * to the listener as interaction code 0. As an INavigationBar it hands itself out through getView
 * with full-width, content-height layout params.
 */
package com.jalreria.manfenxuetang.ui.view.navigation;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

/**
 * 协议页面导航
 */
public class AgreementNavigation extends BaseViewGroup implements INavigationBar {

    TextView tv1;

    public AgreementNavigation(Context context) {
        super(context);
    }

    public AgreementNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgreementNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(getContext(), R.layout.navigation_agreement, this);
        initView();
    }

    private void initView() {
        tv1 = findViewById(R.id.tv1);
    }

    /**
     * Any status other than 1 (for example 0 or 2) shows an active sign button that reaches
     * onClick. Only 1 shows the grey signed state and removes the click listener, so taps no
     * longer reach onClick. Call this after onCreate, because tv1 is null until the layout has
     * been inflated.
     */
    public void setStatus(int status) {
        if (status != 1) {
            tv1.setText("签署");
            tv1.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
            setOnClick(new int[]{R.id.tv1});
        } else {
            tv1.setText("已签署");
            tv1.setBackgroundColor(0xffd9d9d9);
            tv1.setOnClickListener(null);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv1:
                getListener().onInteractionView(0, null);
                break;
            default:
                break;
        }
    }

    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View getView() {
        return this;
    }
}
