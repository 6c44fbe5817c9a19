/*
 * Navigation bar for an answer result page that opens the answer analysis screen for the record
 * held in the bean passed to setData. Tapping tv1 opens it with 2 as the last argument, and tv2
 * with 1. Both taps read the record id, so setData must be called before the first tap.
 */
package com.jalreria.manfenxuetang.ui.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.AnswerResultBean;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

/**
 * 答题结果
 */
public class AnswerResultNavigation extends BaseViewGroup implements INavigationBar {

    /**
     * Set only by setData. onClick dereferences it, so a tap while it is still null throws.
     */
    AnswerResultBean mAnswerResultBean;
    TextView tv1;
    TextView tv2;

    public AnswerResultNavigation(Context context) {
        super(context);
    }

    public AnswerResultNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerResultNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(getContext(), R.layout.navigation_answer_result, this);
        initView();
    }

    private void initView() {
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        // Both ids get the shared click handler, which dispatches on the clicked view's id.
        setOnClick(new int[]{R.id.tv1, R.id.tv2});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv1:
                PageJumpManage.jumpAnswerAnalysisAct(getContext(), mAnswerResultBean.getRecord_id(), 2);
                break;
            case R.id.tv2:
                PageJumpManage.jumpAnswerAnalysisAct(getContext(), mAnswerResultBean.getRecord_id(), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Full width and content height, so the bar spans the RelativeLayout that hosts it.
     */
    @Override
    public RelativeLayout.LayoutParams getViewLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    public void setData(AnswerResultBean mAnswerResultBean) {
        this.mAnswerResultBean = mAnswerResultBean;
    }

    @Override
    public View getView() {
        return this;
    }
}
