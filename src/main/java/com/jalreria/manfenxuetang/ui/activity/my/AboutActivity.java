/*
 * Shows one page of server-provided rich text. onCreate binds a CommonPresenter to this view, sets
 * up the title and text view, then asks for request 9. The presenter answers through
 * httpOnSuccess, which reads the "content" field and renders it into tv1 with RichText. Failures
 * are ignored, so the page just stays empty.
 */
package com.jalreria.manfenxuetang.ui.activity.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.zzhoujay.richtext.RichText;

public class AboutActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    CommonTitleBar mCommonTitleBar;
    TextView tv1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContract must run before getPresenter() is used at the end of onCreate, since the
        // data request goes through the presenter it installs.
        setContract(this, new CommonPresenter(getContext()));
        initViews();
        // Views are bound first because the reply for code 9 writes into tv1.
        getPresenter().getData(ApiRequestTask.TAG_USER_ABOUTUS);
    }

    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        mCommonTitleBar.setTitleText(getString(R.string.关于我们));

        tv1 = findViewById(R.id.tv1);
    }

    @Override
    public void httpOnSuccess(int httpRequestCode, JsonElement data, String info) {
        // Replies carrying any other request code are ignored.
        if (httpRequestCode == ApiRequestTask.TAG_USER_ABOUTUS) {
            JsonObject jsonObject = data.getAsJsonObject();
            String content = jsonObject.get("content").getAsString();
            // A blank content string leaves tv1 unchanged.
            if (!StringTools.isNull(content)) {
                // images scaled to the text view's width, height following the content
                RichText.from(content).scaleType(6).size(Integer.MAX_VALUE, Integer.MIN_VALUE).into(tv1);
            }
        }
    }

    @Override
    public void httpOnError(int httpRequestCode, int errorCode, String errorInfo) {

    }
}
