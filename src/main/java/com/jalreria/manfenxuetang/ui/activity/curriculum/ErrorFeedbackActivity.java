/*
 * Lets the user report an error in a question. The QuestionInfo passed through the "data" extra
 * supplies the title that is shown and then submitted. onCreate reads that object, binds the
 * views, then fills the title; initData depends on both having run. Typing updates a character
 * counter. Tapping the upload view opens the system image picker, and the chosen image is resolved
 * to a file path. Confirming sends the question title and the typed text as request 39; success
 * shows the server message and closes the screen.
 */
package com.jalreria.manfenxuetang.ui.activity.curriculum;

import android.content.Context;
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
import com.jalreria.manfenxuetang.bean.QuestionInfo;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.view.UpLoadImgView;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.FileUtils;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ErrorFeedbackActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    CommonTitleBar mCommonTitleBar;
    /**
     * Read from the "data" extra in onCreate and used by initData and the submit step without a
     * null check, so the screen must be opened with a QuestionInfo.
     */
    QuestionInfo mQuestionInfo;

    public static Intent getIntent(Context context, QuestionInfo item) {
        Intent intent = new Intent(context, ErrorFeedbackActivity.class);
        intent.putExtra("data", item);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntent(Context, QuestionInfo) is the matching writer of this extra.
        mQuestionInfo = (QuestionInfo) getIntent().getSerializableExtra("data");

        setContract(this, new CommonPresenter(getContext()));
        initViews();
        // Must follow initViews, because titleTV is only bound there.
        initData();
    }

    private void initData() {
        titleTV.setText(mQuestionInfo.getQ_title());
    }

    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        mCommonTitleBar.setTitleText(getString(R.string.试题纠错));


        iconView1 = findViewById(R.id.iconView1);
        iconView2 = findViewById(R.id.iconView2);
        iconView3 = findViewById(R.id.iconView3);
        iconView4 = findViewById(R.id.iconView4);
        iconView5 = findViewById(R.id.iconView5);
        iconView6 = findViewById(R.id.iconView6);


        titleTV = findViewById(R.id.titleTV2);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);

        editText1 = findViewById(R.id.editText1);
        countTV = findViewById(R.id.countTV);
        mUpLoadImgView = findViewById(R.id.UpLoadImgView);


        setOnClick(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.confirmButton);
        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 400. For example, 12 characters display as
                // 12/400字.
                countTV.setText(s.length() + "/" + 400 + "字");
            }
        });

        mUpLoadImgView.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int id, Bundle bundle) {
                // Any interaction with the upload view opens the picker with request code 1.
                openImg(1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                break;
            case R.id.button2:
                break;
            case R.id.button3:
                break;
            case R.id.button4:
                break;
            case R.id.button5:
                break;
            case R.id.button6:
                break;
            case R.id.confirmButton:
                // Blank input is not sent. Instead the field's own hint is shown as the toast, so
                // the prompt text lives in the layout.
                if (StringTools.isNull(editText1.getText().toString())) {
                    ToastUtils.show(editText1.getHint().toString());
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                // The question title from the launching QuestionInfo goes with the typed text, so
                // the report is tied to that question.
                params.put("title", mQuestionInfo.getQ_title());
                params.put("conten", editText1.getText().toString());
                getPresenter().getData(ApiRequestTask.TAG_CORRECTION_QUESTION, params);

                break;
        }
    }

    View iconView1, iconView2, iconView3, iconView4, iconView5, iconView6;
    TextView titleTV;
    TextView tv1, tv2, tv3, tv4, tv5, tv6;

    EditText editText1;
    TextView countTV;
    UpLoadImgView mUpLoadImgView;


    @Override
    public void httpOnError(int requestCode, int errorCode, String error) {

    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String message) {
        if (requestCode == ApiRequestTask.TAG_CORRECTION_QUESTION) {
            // The toast text comes from the server response message rather than a local string.
            ToastUtils.show(message);

            finish();
        }
    }

    private void openImg(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks return a code other than RESULT_OK and are ignored.
        if (RESULT_OK == resultCode) {
            Uri uri = data.getData();
            // A content Uri is turned into a file path. When no path can be resolved, the user
            // gets a failure toast and the result stops here.
            String imgPath = FileUtils.getRealPathFromUri(getContext(), uri);//获取图片路径

            if (imgPath == null) {
                ToastUtils.show("选择图片失败");
                return;
            }

            new File(imgPath);
        }
    }

}
