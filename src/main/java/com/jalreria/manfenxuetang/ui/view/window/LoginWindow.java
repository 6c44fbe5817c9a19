/*
 * Popup asking the user to log in. Two underlined links open the user-agreement and privacy-policy
 * pages, and cancel closes the popup. Confirm goes to the login page only once the agreement
 * checkbox is ticked; otherwise it shows a toast and the popup stays open.
 */
package com.jalreria.manfenxuetang.ui.view.window;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;

/**
 * 登录
 **/
public class LoginWindow extends BaseWindow {
    AppCompatCheckBox mAppCompatCheckBox;
    TextView tv_tourist_xieyi1,tv_tourist_xieyi2;


    public LoginWindow(Context context) {
        super(context);
    }

    public LoginWindow(Context context, boolean dismissWhenTouchOutside) {
        super(context, dismissWhenTouchOutside);
    }

    public LoginWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        mAppCompatCheckBox = (AppCompatCheckBox) findViewById(R.id.AppCompatCheckBox);
        tv_tourist_xieyi1 = (TextView) findViewById(R.id.tv_tourist_xieyi1);
        tv_tourist_xieyi2 = (TextView) findViewById(R.id.tv_tourist_xieyi2);
        // setFlags replaces the paint's whole flag set rather than adding to it, so anti-aliasing
        // is turned back on in the next line.
        tv_tourist_xieyi1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_tourist_xieyi1.getPaint().setAntiAlias(true);//抗锯齿
        tv_tourist_xieyi2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_tourist_xieyi2.getPaint().setAntiAlias(true);//抗锯齿
        setOnClick(R.id.tv_tourist_xieyi1,R.id.tv_tourist_xieyi2,R.id.confirmButton,R.id.cancelButton);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_tourist_xieyi1:
                PageJumpManage.jumpUserAgreementAct(getContext());
                break;
            case R.id.tv_tourist_xieyi2:
                PageJumpManage.jumpPrivacyPolicyAct(getContext());
                break;
            case R.id.confirmButton:
                // Confirm is blocked until the box is ticked. The early return leaves the popup
                // open so the user can tick it.
                if (!mAppCompatCheckBox.isChecked()) {
                    ToastUtils.show("请先阅读并同意用户协议与隐私政策");
                    return;
                }
                // Confirm does not dismiss this popup; here only the cancel button closes it.
                PageJumpManage.jumpLoginAct(getContext());
                break;
            case R.id.cancelButton:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateContentView() {
        return  createPopupById(R.layout.window_login);
    }
}
