/*
 * Displays the activity_privacy_policy layout and sets its title bar to 隐私政策. Unlike the other
 * screens here it binds no presenter, wires no clicks and sends no requests.
 */
package com.jalreria.manfenxuetang.ui.activity.my;

import android.os.Bundle;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

public class PrivacyPolicyActivity extends BaseMvpActivity {

    CommonTitleBar mDeftTitleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDeftTitleBar = findViewById(R.id.DeftTitleBar);
        mDeftTitleBar.setTitleText("隐私政策");
    }
}
