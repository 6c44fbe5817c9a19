/*
 * Builds the user's "my" page: avatar, nickname, app version and a grid of entry buttons that open
 * other screens. onViewCreated binds the views and calls setData. setData shows the version and
 * then branches. When logged in, it shows the logout button and asks the presenter for the
 * profile. Otherwise it shows the not-logged-in text and ends any running refresh. The profile
 * reply fills the avatar and nickname and stops the refresh spinner; pull-to-refresh repeats
 * setData. The onResume flag makes the page reload the profile once after returning from the user
 * center, where the profile may have been edited.
 */
package com.jalreria.manfenxuetang.ui.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.bean.UserBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.evrirex.other_toolslibrary.manager.AppManager;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseFragment;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpFragment;
import com.evrirex.ui_mvplibrary.ui.view.RefreshLayout;

public class MyFragment extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    public static final String TAG = "MyFragment";
    RefreshLayout mRefreshLayout;
    SimpleDraweeView imgView;
    TextView nameTV;
    TextView versionTV;
    /**
     * One-shot flag: set to 1 when the user center is opened, then cleared by onResume as it
     * reloads the profile.
     */
    int onResume;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setData();
    }

    private void initViews() {
        mRefreshLayout = findViewById(R.id.RefreshLayout);
        imgView = findViewById(R.id.imgView);
        nameTV = findViewById(R.id.nameTV);
        versionTV = findViewById(R.id.versionTV);
        // Only pull-to-refresh is used, so load-more stays off and onLoadMore below does nothing.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                setData();
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {

            }
        });
        // button6 (logout) is left out here; setData registers it only when a user is logged in.
        setOnClick(R.id.yhjButton, R.id.xieyiButton, R.id.zcButton, R.id.button1, R.id.button2, R.id.button3,
                R.id.button4, R.id.button7, R.id.button8, R.id.button9, R.id.button10,
                R.id.button11, R.id.button12, R.id.button13, R.id.button14, R.id.button15
        );
    }

    private void setData() {
        // Passes true as the second argument to the presenter's profile request; the reload after
        // returning from the user center passes false instead.
        setData(true);
    }

    private void setData(boolean show) {
        versionTV.setText(getAppVersionName());
        // Only a login state of exactly 1 counts as logged in; every other value takes the
        // logged-out branch.
        if (UserInfoManage.getInstance().checkLoginState() == 1) {
            findViewById(R.id.button6).setVisibility(View.VISIBLE);
            setOnClick(R.id.button6);
            getPresenter().getData(ApiRequestTask.TAG_GET_PROFILE, show);
        } else {
            nameTV.setText(getString(R.string.未登录));
            findViewById(R.id.button6).setVisibility(View.GONE);
            // Removes the click listener as well as hiding the button, so the logout dialog cannot
            // be reached while logged out.
            findViewById(R.id.button6).setOnClickListener(null);
            // No request is sent in this branch, so no HTTP callback will end a pull-to-refresh;
            // it is finished here instead.
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the user center set the flag, so returning from the other screens does
        // not refetch the profile.
        if (onResume == 1) {
            onResume = 0;
            setData(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.yhjButton:
                PageJumpManage.jumpDiscountAct(getContext());
                break;
            case R.id.xieyiButton:
                PageJumpManage.jumpUserAgreementAct(getContext());
                break;
            case R.id.zcButton:
                PageJumpManage.jumpPrivacyPolicyAct(getContext());
                break;
            case R.id.button6:
                // Asks for confirmation first; only BUTTON_POSITIVE calls logOut, and the other
                // buttons only run the listener's super.onClick.
                new BaseFragment.Builder()
                        .setContent("确认退出登录吗?")
                        .setButton2("取消")
                        .setButton3("确认")
                        .setDialogListener(new BaseFragment.DialogListener(null, 0) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        logOut();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }).show();
                break;
            case R.id.button9:
                PageJumpManage.jumpVideoDownLoadManageAct(getContext());
                break;
            case R.id.button11:
                PageJumpManage.jumpMyCurriculumAct(getContext());
                break;
            case R.id.button1:
                PageJumpManage.jumpUserCenterAct(getContext());
                // Set after launching the user center, so the next onResume reloads the profile
                // with show set to false.
                onResume = 1;
                break;
            case R.id.button4:
                PageJumpManage.jumpHelpCenterAct(getContext());
                break;
            case R.id.button7:
                break;
            case R.id.button8:
                PageJumpManage.jumpMyAgreementAct(getContext());
                break;
            case R.id.button3:
                PageJumpManage.jumpFeedbackAct(getContext());
                break;
            case R.id.button10:
                break;
            case R.id.button2:
                PageJumpManage.jumpAboutAct(getContext());
                break;
            case R.id.button14:
                break;
            case R.id.button13:
                PageJumpManage.jumpQuestionsRecordManageAct(getContext());
                break;
            case R.id.button12:
                PageJumpManage.jumpMyNoteAct(getContext());
                break;
        }
    }

    private void logOut() {
        // Clears the stored login, finishes the activities held by AppManager and this fragment's
        // own activity, and then opens the main screen.
        UserInfoManage.getInstance().logOut();
        AppManager.getInstance().finishAllActivity();
        getActivity().finish();
        PageJumpManage.jumpMainAct(getContext());
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String description) {
        switch (requestCode) {
            case ApiRequestTask.TAG_GET_PROFILE:
                // The parsed bean is used without a null check; its image string is loaded as the
                // avatar URI.
                UserBean bean = JsonTools.fromJson(data, UserBean.class);
                imgView.setImageURI(bean.getImage());
                nameTV.setText(bean.getNick_name());
                mRefreshLayout.finishRefresh();
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String description) {
        switch (requestCode) {
            case ApiRequestTask.TAG_GET_PROFILE:
                // On failure only the spinner is stopped, so the avatar and name keep whatever
                // they last showed.
                mRefreshLayout.finishRefresh();
                break;
        }
    }

    private String getAppVersionName() {
        String versionName = "";
        PackageManager pm = getContext().getPackageManager();
        try {
            // Reads this app's own package info with flags 0; versionName comes from the installed
            // package.
            PackageInfo packageInfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // falls back to an empty version name
        }
        return versionName;
    }
}
