/*
 * Transparent gesture layer: onTouchEvent feeds every event to a GestureDetector and claims it;
 * the detector remembers the down x, reports confirmed single taps as code 17 and mainly
 * horizontal scroll steps as code 20, and the up or cancel that ends a drag reports code 21 with
 * the whole distance.
 */
package com.jalreria.manfenxuetang.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

/**
 * 盖在视频上的手势层：单击报 17；横向拖动时报 20（本次拖动的横向距离 px），松手报 21（拖动总距离 px）
 */
public class PlayerGestureControlView extends BaseViewGroup {

    /**
     * Set in onCreate during the super constructor; none of these fields has an initializer, so
     * the values are kept.
     */
    GestureDetector mGestureDetector;
    boolean isDrag;
    float downX;

    public PlayerGestureControlView(Context context) {
        super(context);
    }

    public PlayerGestureControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerGestureControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                downX = e.getX();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (getListener() != null) {
                    getListener().onInteractionView(17, null);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (Math.abs(distanceX) > Math.abs(distanceY) && getListener() != null) {
                    isDrag = true;
                    // distanceX is the previous x minus the current x, so it is negated: moving
                    // from x=100 to x=130 reports 30.
                    getListener().onInteractionView(20, BundleUtils.putLong((long) -distanceX));
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isDrag) {
            isDrag = false;
            if (getListener() != null) {
                // Measured from the down point: down at 200 and up at 50 reports -150.
                getListener().onInteractionView(21, BundleUtils.putLong((long) (event.getX() - downX)));
            }
        }
        return true;
    }
}
