/*
 * Shows the help-center page as server-provided rich text. onCreate binds a CommonPresenter, sets
 * up the title and tv1, then requests code 10. httpOnSuccess renders the reply's "content" field
 * into tv1; errors are ignored.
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

public class HelpCenterActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    CommonTitleBar mCommonTitleBar;
    TextView tv1;

    @Override
    protected int getLayoutId() {
        // Reuses the about-page layout, since this screen also needs only the title bar and tv1.
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initViews();
        // The reply for code 10 writes into tv1, so initViews must run before this request.
        getPresenter().getData(ApiRequestTask.TAG_USER_HELP);
    }

    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        mCommonTitleBar.setTitleText(getString(R.string.帮助中心));

        tv1 = findViewById(R.id.tv1);
    }

    @Override
    public void httpOnSuccess(int httpRequestCode, JsonElement data, String info) {
        // Replies carrying any other request code are ignored.
        if (httpRequestCode == ApiRequestTask.TAG_USER_HELP) {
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
