/*
 * Signs a user in with a phone number and password, and links to password recovery, registration
 * and the two agreement pages. initData pre-fills the number last saved under USER_NAME. The
 * confirm button validates both fields and the agreement checkbox, then sends request 1.
 * httpOnSuccess parses the reply into a UserBean and rejects it if it has no token. Otherwise it
 * stores the number and user info, closes the open screens and opens the main screen.
 */
package com.jalreria.manfenxuetang.ui.activity.my;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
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
import com.evrirex.other_toolslibrary.tools.PreferenceTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.util.HashMap;

public class LogInActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    CommonTitleBar mCommonTitleBar;
    AppCompatCheckBox mAppCompatCheckBox;
    TextView tv_tourist_xieyi1;
    TextView tv_tourist_xieyi2;

    EditText input1;
    EditText input2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initViews();
        initData();
    }

    private void initData() {
        // USER_NAME is written only after a successful login, so before the first one the field
        // starts blank.
        String username = PreferenceTools.getInstance().readPreferences("USER_NAME", "");
        if (!StringTools.isNull(username)) {
            input1.setText(username);
            // Places the cursor after the pre-filled number so typing continues from its end.
            input1.setSelection(input1.getText().length());
        }
    }

    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        mCommonTitleBar.setTitleText(getString(R.string.登录));
        mAppCompatCheckBox = findViewById(R.id.AppCompatCheckBox);
        tv_tourist_xieyi1 = findViewById(R.id.tv_tourist_xieyi1);
        tv_tourist_xieyi2 = findViewById(R.id.tv_tourist_xieyi2);

        // setFlags replaces every paint flag with the underline flag, which clears anti-aliasing;
        // the following call turns it back on.
        tv_tourist_xieyi1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_tourist_xieyi1.getPaint().setAntiAlias(true);
        tv_tourist_xieyi2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_tourist_xieyi2.getPaint().setAntiAlias(true);

        // Starts checked, so the agreement check in onClick only blocks users who untick it.
        mAppCompatCheckBox.setChecked(true);

        input1 = findViewById(R.id.input1);
        input2 = findViewById(R.id.input2);

        // All five views route to onClick; the four links just open other screens.
        setOnClick(R.id.confirmTV, R.id.confirmTV2, R.id.passButton, R.id.tv_tourist_xieyi1, R.id.tv_tourist_xieyi2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.passButton:
                PageJumpManage.jumpForgetPassAct(getContext());
                break;
            case R.id.confirmTV2:
                PageJumpManage.jumpRegisterAct(getContext());
                break;
            case R.id.tv_tourist_xieyi1:
                PageJumpManage.jumpUserAgreementAct(getContext());
                break;
            case R.id.tv_tourist_xieyi2:
                PageJumpManage.jumpPrivacyPolicyAct(getContext());
                break;
            case R.id.confirmTV:
                // Checks run in order: number, then password, then agreement. The first failure
                // toasts and returns without sending a request.
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }
                if (StringTools.isNull(input2.getText().toString())) {
                    ToastUtils.show(input2.getHint().toString());
                    return;
                }
                if (!mAppCompatCheckBox.isChecked()) {
                    ToastUtils.show("请先阅读并同意用户协议与隐私政策");
                    return;
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("tel", input1.getText().toString());
                map.put("pwd", input2.getText().toString());
                getPresenter().getData(ApiRequestTask.TAG_START_LOGIN, map);
                break;
            default:
                break;
        }
    }

    @Override
    public void httpOnSuccess(int httpRequestCode, JsonElement data, String info) {
        if (httpRequestCode == ApiRequestTask.TAG_START_LOGIN) {
            // A null bean or a blank token is treated as a bad reply, and nothing is stored.
            UserBean userBean = JsonTools.fromJson(data, UserBean.class);
            if (userBean == null || StringTools.isNull(userBean.getToken())) {
                ToastUtils.show("服务器数据异常 请稍候再试");
                return;
            }
            // The number is saved only here, so a failed attempt never replaces the remembered
            // one.
            PreferenceTools.getInstance().writePreferences("USER_NAME", input1.getText().toString());
            ToastUtils.show("登陆成功");
            UserInfoManage.getInstance().setUserInfo(userBean);
            // Closes the other screens and this one before opening the main screen. getContext()
            // is still usable after finish() because finishing takes effect later.
            AppManager.getInstance().finishAllActivity();
            finish();
            PageJumpManage.jumpMainAct(getContext());
        }
    }

    @Override
    public void httpOnError(int httpRequestCode, int errorCode, String errorInfo) {

    }
}
