/*
 * Bottom bar of an answer screen with left and right arrows plus text buttons; every tap becomes
 * an integer code sent to the base view group's listener with a null payload. The screen pushes
 * state in through setters: setType chooses which buttons are shown, setAllPageSize and
 * setCurrentPos choose the arrow icons, and setCollection sets the favourite icon and decides
 * which code a scTv tap sends. setAllPageSize must come before setCurrentPos, since the arrow
 * choice reads allPageSize.
 */
package com.jalreria.manfenxuetang.ui.view.navigation;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

public class AnswerNavigation extends BaseViewGroup {

    ImageView leftImgView;
    ImageView rightImgView;
    TextView dtkTv;
    TextView scTv;
    TextView ckjxTv;
    TextView tjTv;
    TextView scjlTv;

    int type;
    //全部页数
    int allPageSize;
    //当前页数
    int currentPos;
    //0未收藏,1已收藏
    int collection;

    public AnswerNavigation(Context context) {
        super(context);
    }

    public AnswerNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        inflate(context, R.layout.view_answer_navigation, this);
        initViews();
    }

    private void initViews() {
        leftImgView = findViewById(R.id.leftImgView);
        rightImgView = findViewById(R.id.rightImgView);
        dtkTv = findViewById(R.id.dtkTv);
        scTv = findViewById(R.id.scTv);
        ckjxTv = findViewById(R.id.ckjxTv);
        tjTv = findViewById(R.id.tjTv);
        scjlTv = findViewById(R.id.scjlTv);

        // All seven controls share onClick, which tells them apart by view id.
        setOnClick(new int[]{R.id.scjlTv, R.id.dtkTv, R.id.scTv, R.id.ckjxTv, R.id.tjTv, R.id.leftImgView, R.id.rightImgView});
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Codes sent: leftImgView 0, rightImgView 1, dtkTv 2, scTv 3 or 4, ckjxTv 5, tjTv 6,
        // scjlTv 7.
        switch (v.getId()) {
            case R.id.ckjxTv:
                getListener().onInteractionView(5, null);
                break;
            case R.id.dtkTv:
                getListener().onInteractionView(2, null);
                break;
            case R.id.leftImgView:
                getListener().onInteractionView(0, null);
                break;
            case R.id.rightImgView:
                getListener().onInteractionView(1, null);
                break;
            case R.id.scjlTv:
                getListener().onInteractionView(7, null);
                break;
            case R.id.scTv:
                // The code depends on the stored state. With collection 1 the tap sends 3; with 0
                // or any other value it sends 4, so the listener learns whether the item was
                // already collected.
                if (collection == 1) {
                    getListener().onInteractionView(3, null);
                } else {
                    getListener().onInteractionView(4, null);
                }
                break;
            case R.id.tjTv:
                getListener().onInteractionView(6, null);
                break;
        }
    }

    public void setType(int type) {
        this.type = type;
        // Only hides or shows the listed views, and types outside 0 to 4 change nothing. A view
        // hidden by an earlier call stays hidden unless the new type sets it visible. For example,
        // type 1 hides ckjxTv and scjlTv but leaves tjTv as it was.
        switch (type) {
            case 0:
                ckjxTv.setVisibility(View.VISIBLE);
                scjlTv.setVisibility(View.GONE);
                break;
            case 1:
                ckjxTv.setVisibility(View.GONE);
                scjlTv.setVisibility(View.GONE);
                break;
            case 2:
                ckjxTv.setVisibility(View.GONE);
                tjTv.setVisibility(View.GONE);
                scjlTv.setVisibility(View.GONE);
                break;
            case 3:
                ckjxTv.setVisibility(View.GONE);
                tjTv.setVisibility(View.GONE);
                scjlTv.setVisibility(View.GONE);
                break;
            case 4:
                ckjxTv.setVisibility(View.GONE);
                tjTv.setVisibility(View.GONE);
                scjlTv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setAllPageSize(int allPageSize) {
        this.allPageSize = allPageSize;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        // The first-page check wins over the last-page check: with allPageSize 1 and currentPos 0,
        // the left arrow gets the false icon and the right one the true icon. With allPageSize 10,
        // position 9 gives the right arrow the false icon, while position 4 gives both arrows the
        // true icon.
        if (this.currentPos == 0) {
            leftImgView.setImageResource(R.drawable.icon_answer_left_false);
            rightImgView.setImageResource(R.drawable.icon_answer_right_true);
        } else if (this.currentPos == allPageSize - 1) {
            leftImgView.setImageResource(R.drawable.icon_answer_left_true);
            rightImgView.setImageResource(R.drawable.icon_answer_right_false);
        } else {
            leftImgView.setImageResource(R.drawable.icon_answer_left_true);
            rightImgView.setImageResource(R.drawable.icon_answer_right_true);
        }
    }

    public void setCollection(int collection) {
        this.collection = collection;
        // Values other than 0 and 1 are still stored, and so still affect onClick, but they leave
        // the icon unchanged.
        switch (collection) {
            case 0:
                scTv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_answer_sc_false), null, null);
                break;
            case 1:
                scTv.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), R.drawable.icon_answer_sc_true), null, null);
                break;
        }
    }
}
