/*
 * Shows the user's profile and lets each field be changed. onCreate loads the profile with request
 * 6, and httpOnSuccess fills in the avatar, nickname, sex, email and user name. Each edit button
 * opens ModifyUserInfoActivity in the matching mode and sets the onResume flag so the profile
 * reloads on return. Picking an avatar runs a chain: upload the image with request 8, send the
 * returned img value with request 7, then reload with request 6.
 */
package com.jalreria.manfenxuetang.ui.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.UserBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.FileUtils;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.io.File;
import java.util.HashMap;

public class UserCenterActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    SimpleDraweeView imgView;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
   CommonTitleBar titleBar;
    TextView tv6;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initViews();
        // First profile load. onResume does not repeat it, because the flag starts at 0.
        getPresenter().getData(ApiRequestTask.TAG_GET_PROFILE);
    }

    private void initViews() {

        titleBar = findViewById(R.id.titleBar);
        imgView = findViewById(R.id.imgView);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv6 = findViewById(R.id.tv6);
        setOnClick(R.id.imgView, R.id.button1, R.id.button2, R.id.button3, R.id.button4);
        titleBar.setTitleText(getString(R.string.个人中心));
    }

    /**
     * Set to 1 just before leaving for ModifyUserInfoActivity. onResume then reloads once and
     * resets it, so other resumes, such as the one after onCreate or after the image picker, do
     * not fetch again.
     */
    int onResume;

    @Override
    protected void onResume() {
        super.onResume();
        if (onResume == 1) {
            onResume = 0;
            getPresenter().getData(ApiRequestTask.TAG_GET_PROFILE, false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgView:
                openImg(0);
                break;
            case R.id.button1:
                // Modes 0–3 open nickname, sex, email and password editing in
                // ModifyUserInfoActivity.
                PageJumpManage.jumpModifyUserInfoAct(getContext(), 0);
                onResume = 1;
                break;
            case R.id.button2:
                PageJumpManage.jumpModifyUserInfoAct(getContext(), 1);
                onResume = 1;
                break;
            case R.id.button3:
                PageJumpManage.jumpModifyUserInfoAct(getContext(), 2);
                onResume = 1;
                break;
            case R.id.button4:
                PageJumpManage.jumpModifyUserInfoAct(getContext(), 3);
                onResume = 1;
                break;

        }
    }

    private void openImg(int requestCode) {
        // ACTION_PICK over the external image store lets the user choose one picture. requestCode
        // is always 0 here, and onActivityResult does not check it.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick continues; cancelling leaves the avatar unchanged.
        if (resultCode == RESULT_OK) {  //选完图片后点击确定
            Uri uri = data.getData();
            // The content Uri is turned into a file path because the upload sends a File. A null
            // path ends the flow with a toast.
            String path = FileUtils.getRealPathFromUri(getContext(), uri);
            if (path == null) {
                ToastUtils.show("图片选取失败,请重新选择");
                return;
            }
            File file = new File(path);
            HashMap<String, Object> params = new HashMap<>();
            params.put("image", file);
            getPresenter().getData(ApiRequestTask.TAG_USER_EDITPROFIE_IMG, params);
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        switch (requestCode) {
            case ApiRequestTask.TAG_GET_PROFILE:
                // Sex 1 shows 男 and any other value shows 女, matching the 1/2 mapping
                // ModifyUserInfoActivity sends.
                UserBean userBean = JsonTools.fromJson(data, UserBean.class);
                imgView.setImageURI(userBean.getImage());
                tv1.setText(userBean.getNick_name());
                tv2.setText(userBean.getSex() == 1 ? "男" : "女");
                tv3.setText(userBean.getEmail());
                tv6.setText(userBean.getUser_name());
                break;
            case ApiRequestTask.TAG_USER_EDITPROFIE:
                // A successful update reloads the whole profile, so imgView shows the new image.
                getPresenter().getData(ApiRequestTask.TAG_GET_PROFILE);
                break;
            case ApiRequestTask.TAG_USER_EDITPROFIE_IMG:
                // The upload reply carries the stored image under "img". An empty value stops the
                // chain before the update request.
                String img = data.getAsJsonObject().get("img").getAsString();
                if (StringTools.isNull(img)) {
                    ToastUtils.show("上传图片失败");
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                // Type 1 under request 7 carries the uploaded image. ModifyUserInfoActivity uses
                // the same request with types 2, 3 and 6 for the other fields.
                params.put("type", 1);
                params.put("image", img);
                getPresenter().getData(ApiRequestTask.TAG_USER_EDITPROFIE, params);
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errCode, String errMsg) {

    }
}
