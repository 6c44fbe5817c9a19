/*
 * Displays the activity_user_agreement layout and titles it 用户协议. It binds no presenter, wires no
 * clicks and sends no requests, so nothing on it changes after onCreate.
 */
package com.jalreria.manfenxuetang.ui.activity.my;

import android.os.Bundle;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

public class UserAgreementActivity extends BaseMvpActivity {

    CommonTitleBar mDeftTitleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_agreement;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeftTitleBar = findViewById(R.id.DeftTitleBar);
        mDeftTitleBar.setTitleText("用户协议");
    }
}
