/*
 * Resets a password in two steps: first a verification code is sent to a phone number, then the
 * number, code and two password entries are submitted. The send-code button starts a 60-second
 * countdown in its own label and fires request 4 with type 3. The confirm button validates all
 * four fields and fires request 17. startCountTimer and stopCountTimer share mTimer and mlistener,
 * so only one countdown runs at a time, and onDestroy cancels any running one. Success of request
 * 17 toasts and closes the screen; a failed request 4 resets the button early.
 */
package com.jalreria.manfenxuetang.ui.activity.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.util.HashMap;

public class ForgetPassActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    CommonTitleBar mCommonTitleBar;
    EditText input1;
    EditText input2;
    EditText input3;
    EditText input4;
    TextView sendCodeTV;

    /**
     * The timer's callbacks read mlistener rather than a captured listener, so clearing it in
     * stopCountTimer makes any late callback a no-op.
     */
    TimerListener mlistener;
    CountDownTimer mTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pass;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initViews();
    }

    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        mCommonTitleBar.setTitleText(getString(R.string.找回密码));
        input1 = findViewById(R.id.input1);
        input2 = findViewById(R.id.input2);
        input3 = findViewById(R.id.input3);
        input4 = findViewById(R.id.input4);
        sendCodeTV = findViewById(R.id.sendCodeTV);
        setOnClick(R.id.confirmTV2, R.id.sendCodeTV);
    }

    /**
     * Disables the button and sets the starting label before the timer's ticks take over the text.
     */
    public void startCode() {
        sendCodeTV.setClickable(false);
        sendCodeTV.setText("60s");
    }

    /**
     * Cancels the countdown first so no later tick can overwrite the restored label, then
     * re-enables the button.
     */
    public void stopCode() {
        stopCountTimer();
        sendCodeTV.setClickable(true);
        sendCodeTV.setText("获取验证码");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmTV2:
                // Fields are checked in view order, and the first blank one's hint is shown as the
                // message.
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }
                if (StringTools.isNull(input2.getText().toString())) {
                    ToastUtils.show(input2.getHint().toString());
                    return;
                }
                if (StringTools.isNull(input3.getText().toString())) {
                    ToastUtils.show(input3.getHint().toString());
                    return;
                }
                if (StringTools.isNull(input4.getText().toString())) {
                    ToastUtils.show(input4.getHint().toString());
                    return;
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("tel", input1.getText().toString());
                map.put("code", input2.getText().toString());
                map.put("pwd", input3.getText().toString());
                map.put("pwd1", input4.getText().toString());
                // pwd and pwd1 are sent exactly as typed; this screen does not compare them.
                getPresenter().getData(ApiRequestTask.TAG_MY_FORGET_PASS, map);
                break;
            case R.id.sendCodeTV:
                // The phone number is the only field needed to request a code.
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }

                // The countdown starts before the request is sent, so a second tap is blocked at
                // once; httpOnError undoes it if the request fails.
                startCode();
                startCountTimer(60000, 1000, new TimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Adds one second so the label never shows 0s: 59400 ms left gives 59 + 1
                        // = 60s, and 400 ms left gives 0 + 1 = 1s.
                        int i = (int) (millisUntilFinished / 1000) + 1;
                        sendCodeTV.setText(i + "s");
                    }

                    @Override
                    public void onFinish() {
                        // stopCode also cancels and nulls mTimer, so the finished timer is
                        // released and the label returns to its idle text.
                        stopCode();
                    }
                });

                map = new HashMap<>();
                map.put("tel", input1.getText().toString());
                map.put("type", 3);
                getPresenter().getData(ApiRequestTask.TAG_SEND_SMS, map);
                break;
            default:
                break;
        }
    }

    @Override
    public void httpOnSuccess(int httpRequestCode, JsonElement data, String info) {
        if (httpRequestCode == ApiRequestTask.TAG_SEND_SMS) {
            // For the code request, the server's info message is shown and the countdown keeps
            // running.
            ToastUtils.show(info);
        } else if (httpRequestCode == ApiRequestTask.TAG_MY_FORGET_PASS) {
            ToastUtils.show("修改成功");
            finish();
        }
    }

    @Override
    public void httpOnError(int httpRequestCode, int errorCode, String errorInfo) {
        // Only a failed code request resets the button; a failed reset leaves the form and any
        // countdown as they are.
        if (httpRequestCode == ApiRequestTask.TAG_SEND_SMS) {
            stopCode();
        }
    }

    /**
     * Replaces any running timer before creating a new one, so repeated calls never leave two
     * countdowns writing to the label. The listener is kept in mlistener so stopCountTimer can
     * detach it.
     */
    public void startCountTimer(long countTime, long switchTime, TimerListener listener) {
        mlistener = listener;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new CountDownTimer(countTime, switchTime) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mlistener != null) {
                    mlistener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mlistener != null) {
                    mlistener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    public void stopCountTimer() {
        this.mlistener = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from touching sendCodeTV after the activity is gone.
        stopCountTimer();
        super.onDestroy();
    }

    protected interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
