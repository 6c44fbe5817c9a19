/*
 * Popup that shows agreement text with a ten-second countdown. Showing it starts a CountDownTimer
 * that writes the seconds left into tv1; when the timer runs out, the popup opens the agreement
 * page and closes itself. Tapping confirm does the same thing early. The timer and its listener
 * are shared fields, and each path that ends the window (confirm, timer finish, the dismiss
 * listener) stops the timer. setData renders rich-text content into tv2.
 */
package com.jalreria.manfenxuetang.ui.view.window;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;
import com.zzhoujay.richtext.RichText;

import razerdp.basepopup.BasePopupWindow;

/**
 * 隐私
 **/
public class AgreementWindow extends BaseWindow {
    TextView tv1, tv2;
    CountDownTimer mTimer;
    TimerListener mListener;

    public AgreementWindow(Context context) {
        super(context);
    }

    public AgreementWindow(Context context, boolean dismissWhenTouchOutside) {
        super(context, dismissWhenTouchOutside);
    }

    public AgreementWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_agreement);
    }

    @Override
    protected void onCreate(Context context) {
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        setOnClick(R.id.confirmTV);
        // Dismissing by any route, including a touch outside, also cancels the countdown.
        setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                stopCountTimer();
            }
        });
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        startCountTimer(10 * 1000, 1000, new TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Builds the seconds label: 9,400 ms left gives 9,400/1000 = 9, so the label reads
                // 10s. Under one second the quotient is 0 and the label stays at 1s.
                int f = 1;
                if (millisUntilFinished / 1000 > 0)
                    f = (int) (millisUntilFinished / 1000) + 1;
                tv1.setText(f + "s");
            }

            @Override
            public void onFinish() {
                PageJumpManage.jumpMyAgreementAct(getContext());
                // Stopping the timer before dismiss clears the listener. The dismiss listener then
                // calls stopCountTimer again, which finds both fields already null.
                stopCountTimer();
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmTV:
                PageJumpManage.jumpMyAgreementAct(getContext());
                stopCountTimer();
                dismiss();
                break;
        }
    }

    public void setData(String content) {
        // Null or empty content leaves tv2 unchanged.
        if (!StringTools.isNull(content)) {
            RichText.from(content).scaleType(6).size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(tv2);
        }
    }

    protected interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Cancels any running timer before starting a new one, so a single countdown drives the
     * listener. The listener is kept in a field so that stopCountTimer can silence pending
     * callbacks by nulling it.
     */
    public void startCountTimer(long millisInFuture, long countDownInterval, TimerListener mListener) {
        this.mListener = mListener;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Reads the field, not the parameter, so a stop made after start is honoured by
                // ticks that are already queued.
                if (AgreementWindow.this.mListener != null) {
                    AgreementWindow.this.mListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (AgreementWindow.this.mListener != null) {
                    AgreementWindow.this.mListener.onFinish();
                }
            }
        }.start();
    }


    public void stopCountTimer() {
        // Nulling the listener first means a callback that arrives after cancel does nothing.
        mListener = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
