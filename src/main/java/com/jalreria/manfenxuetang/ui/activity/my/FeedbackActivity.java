/*
 * Collects a feedback message and a contact number and submits them as request 11 through the
 * shared CommonPresenter. onClick validates both fields when the confirm button is tapped. If a
 * field is blank, it toasts that field's own hint as the message; otherwise it builds the
 * parameter map. httpOnSuccess confirms with a toast and closes the screen. Errors are not
 * handled, so the screen stays open with the input kept.
 */
package com.jalreria.manfenxuetang.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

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

public class FeedbackActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    CommonTitleBar mCommonTitleBar;
    EditText input1;
    EditText input2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initViews();
    }

    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        mCommonTitleBar.setTitleText(getString(R.string.意见反馈));
        input1 = findViewById(R.id.input1);
        input2 = findViewById(R.id.input2);
        // Registers the confirm button so its taps reach onClick below.
        setOnClick(R.id.confirmTV);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmTV:
                // input1 is checked first, so with both fields blank only input1's hint is shown
                // and nothing is sent.
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }
                if (StringTools.isNull(input2.getText().toString())) {
                    ToastUtils.show(input2.getHint().toString());
                    return;
                }

                HashMap<String, Object> map = new HashMap<>();
                // input2 fills "tel" and input1 fills "content"; keep these keys paired with the
                // right fields if the layout changes.
                map.put("tel", input2.getText().toString());
                map.put("content", input1.getText().toString());
                getPresenter().getData(ApiRequestTask.TAG_USER_FEEDBACK, map);
                break;
            default:
                break;
        }
    }

    @Override
    public void httpOnSuccess(int httpRequestCode, JsonElement data, String info) {
        // Request 11 is the only one this screen sends, and success closes the screen right after
        // the toast.
        if (httpRequestCode == ApiRequestTask.TAG_USER_FEEDBACK) {
            ToastUtils.show("反馈成功");
            finish();
        }
    }

    @Override
    public void httpOnError(int httpRequestCode, int errorCode, String errorInfo) {

    }
}
