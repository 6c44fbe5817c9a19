/*
 * Lets the user write a question for the item whose id arrives as the "id" extra and attach up to
 * three pictures. Each picture slot has its own field whose state drives the submit check: null
 * means empty, an empty string means a pick or upload is in progress, and any other text is the
 * uploaded image address. Slot numbers 1 to 3 serve both as the picker's request code and as the
 * presenter request code of the upload, so onActivityResult, httpOnError and httpOnSuccess all
 * route by the same number. Submitting sends the text, the item id and the uploaded addresses
 * joined with "|", then closes and posts an EventPlayerBean on the default EventBus.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.EventPlayerBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.FileUtils;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 问答
 */
public class AskActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * The id is stored as an int extra under "id"; onCreate treats a missing extra, read as -1, as
     * a failure to open.
     */
    public static Intent getIntent(Context context, int cmid) {
        Intent intent = new Intent(context, AskActivity.class);
        intent.putExtra("id", cmid);
        return intent;
    }

    CommonTitleBar mCommonTitleBar;
    EditText editText;
    SimpleDraweeView imgView1, imgView2, imgView3;
    /**
     * Item id from the launch Intent, sent as "cmid" with the question.
     */
    int mId;
    /**
     * Uploaded addresses for the three slots, in the null, empty, or address states described for
     * this screen.
     */
    String imgUrl1, imgUrl2, imgUrl3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getIntExtra("id", -1);
        if (mId == -1) {
            ToastUtils.show(getString(R.string.打开失败));
            finish();
            return;
        }
        // The presenter is attached only after the id check, so a screen that closes early never
        // creates one.
        setContract(this, new CommonPresenter(getContext()));
        initViews();
    }

    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        mCommonTitleBar.setTitleText(getString(R.string.问答));

        editText = findViewById(R.id.editText);
        imgView1 = findViewById(R.id.imgView1);
        imgView2 = findViewById(R.id.imgView2);
        imgView3 = findViewById(R.id.imgView3);

        // One click handler serves the submit button and all three image slots.
        setOnClick(R.id.confirmButton, R.id.imgView1, R.id.imgView2, R.id.imgView3);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmButton:
                // An empty question is refused, and the field's hint text is shown as the toast.
                if (StringTools.isNull(editText.getText().toString())) {
                    ToastUtils.show(editText.getHint().toString());
                    return;
                }
                // 空字符串表示图片正在上传
                if ("".equals(imgUrl1) || "".equals(imgUrl2) || "".equals(imgUrl3)) {
                    ToastUtils.show("图片还在上传中 请稍候");
                    return;
                }
                // Only non-empty addresses are joined, each followed by "|". For example, slot 1
                // "a", slot 2 null and slot 3 "c" give "a|c|".
                StringBuffer sb = new StringBuffer();
                if (!StringTools.isNull(imgUrl1)) {
                    sb.append(imgUrl1);
                    sb.append("|");
                }
                if (!StringTools.isNull(imgUrl2)) {
                    sb.append(imgUrl2);
                    sb.append("|");
                }
                if (!StringTools.isNull(imgUrl3)) {
                    sb.append(imgUrl3);
                    sb.append("|");
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("cmid", mId);
                // The trailing "|" is cut off, so "a|c|" becomes "a|c". With no pictures the
                // "image" key is left out entirely.
                if (sb.length() > 0)
                    map.put("image", sb.substring(0, sb.length() - 1));
                map.put("content", editText.getText().toString());
                getPresenter().getData(ApiRequestTask.TAG_ADD_QUESTION, map);
                break;
            case R.id.imgView1:
                // The slot is marked as uploading before the picker opens; a cancelled or failed
                // pick clears it again in onActivityResult.
                imgUrl1 = "";
                openImg(1);
                break;
            case R.id.imgView2:
                imgUrl2 = "";
                openImg(2);
                break;
            case R.id.imgView3:
                imgUrl3 = "";
                openImg(3);
                break;
        }
    }

    private void openImg(int mType) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The slot number is the request code, which tells onActivityResult which slot the chosen
        // picture belongs to.
        startActivityForResult(pickIntent, mType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Uri imageUri = data.getData();
            String photo_path = FileUtils.getRealPathFromUri(getContext(), imageUri);
            // If the picked Uri cannot be resolved to a file path, the slot is reset to empty
            // through httpOnError, just as a cancelled pick is.
            if (photo_path == null) {
                ToastUtils.show("图片选取失败,请重新选择");
                httpOnError(requestCode, 0, null);
                return;
            }
            File file = new File(photo_path);
            HashMap<String, Object> map = new HashMap<>();
            map.put("image", file);
            // This overload passes the slot number as the request code, so the upload's result
            // comes back to httpOnSuccess or httpOnError with 1, 2 or 3 rather than the upload
            // tag.
            getPresenter().getData(ApiRequestTask.TAG_USER_EDITPROFIE_IMG, requestCode, map);
        } else {
            httpOnError(requestCode, 0, null);
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {
        // Only slot codes are handled: resetting a slot to null clears its "uploading" mark so
        // submit is allowed again. Any other code, including the question tag, changes nothing.
        switch (requestCode) {
            case 1:
                imgUrl1 = null;
                break;
            case 2:
                imgUrl2 = null;
                break;
            case 3:
                imgUrl3 = null;
                break;
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement jsonElement, String msg) {
        switch (requestCode) {
            case ApiRequestTask.TAG_ADD_QUESTION:
                // The event is posted after finish so that another listening screen can react to
                // the new question.
                finish();
                EventBus.getDefault().post(new EventPlayerBean(0));
                break;
            case 1:
            case 2:
            case 3:{
                // The upload reply must be a JSON object with an "img" string; that value becomes
                // both the slot's address and the preview image.
                String img = jsonElement.getAsJsonObject().get("img").getAsString();
                if (StringTools.isNull(img)) {
                    ToastUtils.show("上传图片失败");
                    return;
                }
                switch (requestCode) {
                    case 1:
                        imgView1.setImageURI(imgUrl1 = img);
                        break;
                    case 2:
                        imgView2.setImageURI(imgUrl2 = img);
                        break;
                    case 3:
                        imgView3.setImageURI(imgUrl3 = img);
                        break;
                }
                break;
            }
        }
    }
}
