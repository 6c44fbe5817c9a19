/*
 * Edits one user setting, chosen by the integer "type" extra. Modes 0, 1 and 2 show a single box
 * for nickname, sex and email. Mode 3 also shows a code row and a third box for changing the
 * password. The same type value drives which views are visible in initViews, the checks in isPass
 * and the request built in onClick. The send-code button starts a 60-second countdown and asks the
 * presenter for a code. A successful save shows a toast and closes the screen, and server replies
 * come back through httpOnSuccess and httpOnError, keyed by the request code passed to getData.
 */
package com.jalreria.manfenxuetang.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

/**
 * Acts as its own presenter view: onCreate binds it to a CommonPresenter, and every reply to
 * getPresenter().getData comes back here by request code.
 */
public class ModifyUserInfoActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    CommonTitleBar mCommonTitleBar;
    EditText input1;
    View input2Layout;
    TextView sendCodeTV;
    EditText input2;
    EditText input3;
    /**
     * Screen mode, read once in onCreate and 0 when the intent has no extra. A value outside 0–3
     * keeps the layout's default visibility, passes isPass and sends nothing on confirm.
     */
    int type;

    /**
     * Builds the launch intent. The type stored under "type" is the only input that selects the
     * mode, so callers pass 0–3.
     */
    public static Intent getIntent(Context mContext, int type) {
        Intent intent = new Intent(mContext, ModifyUserInfoActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_userinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is bound before initViews wires any clicks, so the click handlers always
        // find it.
        setContract(this, new CommonPresenter(getContext()));
        // Read before initViews, which branches on it.
        type = getIntent().getIntExtra("type", 0);
        initViews();
    }


    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        input1 = findViewById(R.id.input1);
        input2Layout = findViewById(R.id.input2Layout);
        sendCodeTV = findViewById(R.id.sendCodeTV);
        input2 = findViewById(R.id.input2);
        input3 = findViewById(R.id.input3);
        // Only mode 3 shows the code row and the password box and registers sendCodeTV for clicks.
        // In the other modes the send button never reaches onClick. Mode 3 sets no hints here, so
        // its toasts show whatever hints the layout gives.
        switch (type) {
            case 0:
                mCommonTitleBar.setTitleText(getString(R.string.昵称));
                input1.setHint(getString(R.string.请输入昵称));
                input1.setVisibility(View.VISIBLE);
                input2Layout.setVisibility(View.GONE);
                input3.setVisibility(View.GONE);
                break;
            case 1:
                mCommonTitleBar.setTitleText(getString(R.string.性别));
                input1.setHint(getString(R.string.请输入性别男或女));
                input1.setVisibility(View.VISIBLE);
                input2Layout.setVisibility(View.GONE);
                input3.setVisibility(View.GONE);
                break;
            case 2:
                mCommonTitleBar.setTitleText(getString(R.string.Email));
                input1.setHint(getString(R.string.请输入Email));
                input1.setVisibility(View.VISIBLE);
                input2Layout.setVisibility(View.GONE);
                input3.setVisibility(View.GONE);
                break;
            case 3:
                mCommonTitleBar.setTitleText(getString(R.string.登录密码));
                input1.setVisibility(View.VISIBLE);
                input2Layout.setVisibility(View.VISIBLE);
                input3.setVisibility(View.VISIBLE);
                setOnClick(R.id.sendCodeTV);
                break;
        }
        // Confirm is wired in every mode, including unknown ones.
        setOnClick(R.id.confirmTV);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmTV:
                // isPass has already shown a toast whenever it returns false, so a failed check
                // only skips the request.
                if (isPass()) {
                    HashMap<String, Object> params = new HashMap<>();
                    switch (type) {
                        case 0:
                            // This "type" key differs from the activity's own mode. Mode 0 sends
                            // 2, mode 1 sends 3 and mode 2 sends 6, all under request code 7.
                            params.put("type", 2);
                            params.put("nick_name", input1.getText().toString());
                            getPresenter().getData(ApiRequestTask.TAG_USER_EDITPROFIE, params);
                            break;
                        case 1:
                            params.put("type", 3);
                            // isPass lets only 男 or 女 through, so 男 becomes 1 and 女 becomes 2.
                            // This matches the sex == 1 test UserCenterActivity uses for display.
                            params.put("sex", input1.getText().toString().equals("男") ? 1 : 2);
                            getPresenter().getData(ApiRequestTask.TAG_USER_EDITPROFIE, params);
                            break;
                        case 2:
                            params.put("type", 6);
                            params.put("email", input1.getText().toString());
                            getPresenter().getData(ApiRequestTask.TAG_USER_EDITPROFIE, params);
                            break;
                        case 3:
                            // The password change uses request 16 instead of 7 and sends tel, code
                            // and the new password. pwd1 reuses input3 because this screen has one
                            // password box.
                            params.put("tel", input1.getText().toString());
                            params.put("code", input2.getText().toString());
                            params.put("pwd", input3.getText().toString());
                            params.put("pwd1", input3.getText().toString());
                            getPresenter().getData(ApiRequestTask.TAG_MY_EDIT_PWD, params);
                            break;
                    }

                }
                break;
            case R.id.sendCodeTV:
                // A code needs a number in input1. An empty box only shows its hint and starts no
                // timer.
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }
                // Disables the button first so repeated taps cannot restart the countdown while it
                // runs.
                startCode();
                startCountTimer(60000, 1000, new TimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Adds one so the label rounds up: 59,400 ms left gives 59 + 1 = 60s, and
                        // 400 ms gives 0 + 1 = 1s, so it never shows 0s.
                        int count = (int) (millisUntilFinished / 1000) + 1;
                        sendCodeTV.setText(count + "s");
                    }

                    @Override
                    public void onFinish() {
                        // When the 60 seconds run out, the button is enabled again and its label
                        // restored.
                        stopCode();
                    }
                });
                HashMap<String, Object> params = new HashMap<>();
                params.put("tel", input1.getText().toString());
                // Request 4 is sent with type 4 here, while RegisterActivity sends type 1 for the
                // same request.
                params.put("type", 4);
                getPresenter().getData(ApiRequestTask.TAG_SEND_SMS, params);

                break;
        }
    }

    /**
     * Checks the visible fields for the current mode, shows the hint of the first empty or invalid
     * one and returns false. StringTools.isNull decides emptiness. Mode 1 also requires exactly 男
     * or 女. A mode with no case passes.
     */
    private boolean isPass() {
        boolean ispass = true;
        switch (type) {
            case 1:
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return false;
                }
                if (!(input1.getText().toString().equals("男") || input1.getText().toString().equals("女"))) {
                    ToastUtils.show(input1.getHint().toString());
                    return false;
                }
                break;
            case 0:
            case 2:
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return false;
                }
                break;
            case 3:
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return false;
                }
                if (StringTools.isNull(input2.getText().toString())) {
                    ToastUtils.show(input2.getHint().toString());
                    return false;
                }
                if (StringTools.isNull(input3.getText().toString())) {
                    ToastUtils.show(input3.getHint().toString());
                    return false;
                }
                break;
        }
        return ispass;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        // Requests 7 and 16 both show a toast and close the screen. Request 4 only shows the
        // server's message and leaves the countdown running.
        switch (requestCode) {
            case ApiRequestTask.TAG_USER_EDITPROFIE:
                ToastUtils.show("修改成功");
                finish();
                break;
            case ApiRequestTask.TAG_MY_EDIT_PWD:
                ToastUtils.show("修改成功");
                finish();
                break;
            case ApiRequestTask.TAG_SEND_SMS:
                ToastUtils.show(msg);
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errCode, String errMsg) {

        // Only a failed code request is handled: it stops the countdown and re-enables the button
        // so the user can ask again. A failed save leaves the screen as it is.
        switch (requestCode) {
            case ApiRequestTask.TAG_SEND_SMS:
                stopCode();
                break;
        }
    }


    /**
     * Locks the button and sets its label before the timer starts; stopCode undoes both.
     */
    public void startCode() {
        sendCodeTV.setClickable(false);
        sendCodeTV.setText("60s");
    }

    public void stopCode() {
        stopCountTimer();
        sendCodeTV.setClickable(true);
        sendCodeTV.setText("获取验证码");
    }

    /**
     * Callback that the running timer forwards to. stopCountTimer clears it so later ticks are
     * dropped.
     */
    TimerListener mlistener;

    /**
     * Cancels any running timer first, so at most one countdown drives the label. millisInFuture is
     * the total length and countDownInterval the tick interval, both in milliseconds, passed
     * straight to CountDownTimer.
     */
    public void startCountTimer(long millisInFuture, long countDownInterval, TimerListener mlistener) {
        this.mlistener = mlistener;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Reads the field rather than the parameter, so nulling it in stopCountTimer
                // silences this timer even if a tick is already queued.
                if (ModifyUserInfoActivity.this.mlistener != null)
                    ModifyUserInfoActivity.this.mlistener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (ModifyUserInfoActivity.this.mlistener != null)
                    ModifyUserInfoActivity.this.mlistener.onFinish();
            }
        };
        mTimer.start();
    }

    /**
     * Clears the listener before cancelling. With no timer running it only clears the listener, so
     * the call from onFinish through stopCode does no harm.
     */
    public void stopCountTimer() {
        mlistener = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }

    CountDownTimer mTimer;

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it cannot update sendCodeTV after the activity is destroyed.
        stopCountTimer();
        super.onDestroy();
    }

    /**
     * Tick and finish callbacks that keep the label logic out of the timer wrapper.
     */
    protected interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }


}
