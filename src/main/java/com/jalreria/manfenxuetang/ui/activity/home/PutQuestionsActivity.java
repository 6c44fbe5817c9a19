/*
 * Screen for writing a question with an optional picture. onCreate pairs the activity with a
 * presenter, binds views, wires listeners on those bound fields, then sets the title. Typing keeps
 * a character counter current, and events from the upload view launch the system gallery picker.
 * The chosen image returns through onActivityResult, where its Uri is turned into a file path, or
 * a toast is shown if that fails.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.ui.view.UpLoadImgView;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.FileUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 提问
 */
public class PutQuestionsActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    CommonTitleBar    mCommonTitleBar;
    TextView          tv1;
    TextView          tv2;
    EditText          editText1;
    TextView          countTV;
    UpLoadImgView     mUpLoadImgView;
    View              confirmButton;
    ArrayList<CommonBean> mDatas1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs this activity, as the view, with a new CommonPresenter built on the current
        // context.
        setContract(this, new CommonPresenter(getContext()));
        initViews();
        // Must follow initViews, because initListener calls methods on editText1 and
        // mUpLoadImgView, which are null until bound.
        initListener();
        initData();
    }

    private void initData() {
        mCommonTitleBar.setTitleText(getString(R.string.提问));

        mDatas1 = new ArrayList<>();
        mDatas1.add(new CommonBean(1, "消防12312313123", "", false));
        mDatas1.add(new CommonBean(2, "消防12312313123", "", false));

    }

    private void initListener() {

        // Registers these ids for click handling; onClick below switches on the clicked view's id.
        setOnClick(R.id.confirmButton, R.id.tv1, R.id.tv2);

        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, deletions included, and shows the length against 500,
                // e.g. 12 characters gives "12/500字".
                countTV.setText(editable.length() + "/500字");
            }
        });

        mUpLoadImgView.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int type, Bundle data) {

                // type and data are ignored, so every event from the upload view opens the picker
                // with request code 1.
                openImg(1);

            }
        });

    }

    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        editText1 = findViewById(R.id.editText1);
        countTV = findViewById(R.id.countTV);
        mUpLoadImgView = findViewById(R.id.UpLoadImgView);
        confirmButton = findViewById(R.id.confirmButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmButton:
                break;
        }
    }


    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {

    }

    @Override
    public void httpOnError(int code, int error, String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_put_questions;
    }

    private void openImg(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Asks the picker for any image type from the external images collection; the pick comes
        // back in onActivityResult.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled; a cancelled picker gives another result code and
        // nothing happens. The request code is not checked, so any OK result takes this path.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String path = FileUtils.getRealPathFromUri(getContext(), uri);
            // When FileUtils cannot map the Uri to a path it yields null; the user sees a failure
            // toast and the method stops.
            if (path == null) {
                ToastUtils.show("选择图片失败");
                return;
            }
            File file = new File(path);
        }
    }

}
