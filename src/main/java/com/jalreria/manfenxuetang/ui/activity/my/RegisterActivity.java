/*
 * Registers a new account from four boxes: phone number, code, password and repeated password.
 * Tapping sendCodeTV checks the number, starts a 60-second countdown on the button and asks the
 * presenter for a code with request 4. Tapping confirmTV2 checks all four boxes and sends request
 * 5. When the reply carries a user with a token, the user is stored, other screens are finished
 * and the main page opens. The countdown helpers work the same way as in ModifyUserInfoActivity.
 */
package com.jalreria.manfenxuetang.ui.activity.my;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.bean.UserBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.manager.AppManager;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.util.HashMap;

public class RegisterActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    CommonTitleBar mCommonTitleBar;
    EditText input1;
    EditText input2;
    EditText input3;
    EditText input4;
    TextView sendCodeTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initViews();
    }

    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        mCommonTitleBar.setTitleText(getString(R.string.注册));
        input1 = findViewById(R.id.input1);
        input2 = findViewById(R.id.input2);
        input3 = findViewById(R.id.input3);
        input4 = findViewById(R.id.input4);
        sendCodeTV = findViewById(R.id.sendCodeTV);
        // Both buttons are wired at once, unlike ModifyUserInfoActivity, which wires sendCodeTV
        // only in password mode.
        setOnClick(R.id.confirmTV2, R.id.sendCodeTV);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sendCodeTV:
                // An empty number shows input1's hint and starts nothing, so the button stays
                // usable.
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }
                startCode();
                startCountTimer(60000, 1000, new TimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Rounds up: 59,400 ms left shows 60s, and 400 ms shows 1s.
                        int count = (int) (millisUntilFinished / 1000) + 1;
                        sendCodeTV.setText(count + "s");
                    }

                    @Override
                    public void onFinish() {
                        stopCode();
                    }
                });
                HashMap<String, Object> params = new HashMap<>();
                params.put("tel", input1.getText().toString());
                // Type 1 separates this code request from the type 4 that ModifyUserInfoActivity
                // sends under the same request code 4.
                params.put("type", 1);

                getPresenter().getData(ApiRequestTask.TAG_SEND_SMS, params);
                break;
            case R.id.confirmTV2:

                // The boxes are checked in order, and only the first empty one is reported, by its
                // hint. Both passwords are sent as typed, as pwd and pwd1.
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
                HashMap<String, Object> params2 = new HashMap<>();
                params2.put("tel", input1.getText().toString());
                params2.put("code", input2.getText().toString());
                params2.put("pwd", input3.getText().toString());
                params2.put("pwd1", input4.getText().toString());
                getPresenter().getData(ApiRequestTask.TAG_START_REG, params2);
                break;

        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        switch (requestCode) {
            case ApiRequestTask.TAG_START_REG:
                // The password boxes are cleared before the reply is parsed, so they end up empty
                // even when the reply is unusable.
                input3.setText("");
                input4.setText("");
                ToastUtils.show("注册成功");
                UserBean userBean = JsonTools.fromJson(data, UserBean.class);
                // A reply with no user, or with an empty token, stops here. Nothing is stored and
                // the user stays on this screen.
                if (userBean == null || StringTools.isNull(userBean.getToken())) {
                    ToastUtils.show("服务器数据异常 请稍候再试");
                    return;
                }
                // Stores the user, asks AppManager to finish all activities, finishes this one
                // explicitly, and only then opens the main page, so the new page is not among
                // those finished.
                UserInfoManage.getInstance().setUserInfo(userBean);
                AppManager.getInstance().finishAllActivity();
                finish();
                PageJumpManage.jumpMainAct(getContext());
                break;
            case ApiRequestTask.TAG_SEND_SMS:
                // Shows the server's message for the code request; the countdown keeps running.
                ToastUtils.show(msg);
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errCode, String errMsg) {
        // A failed code request resets the button so the user can ask again. A failed registration
        // is not handled here.
        switch (requestCode) {
            case ApiRequestTask.TAG_SEND_SMS:
                stopCode();
                break;
        }
    }

    /**
     * Disables the button and shows the starting count right away, before the timer reports.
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

    TimerListener mlistener;

    /**
     * Cancels any earlier timer so only one countdown drives the label. millisInFuture is the
     * duration and countDownInterval the tick interval, both in milliseconds.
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
                // Goes through the field, so stopCountTimer's null assignment drops a tick that is
                // already queued.
                if (RegisterActivity.this.mlistener != null)
                    RegisterActivity.this.mlistener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (RegisterActivity.this.mlistener != null)
                    RegisterActivity.this.mlistener.onFinish();
            }
        };
        mTimer.start();
    }

    /**
     * Clears the listener before cancelling. It can be called when no timer exists.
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
        // Stops the countdown so no callback touches the views of a destroyed activity.
        stopCountTimer();
        super.onDestroy();
    }

    protected interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
