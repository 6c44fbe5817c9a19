/*
 * Shared activity behaviour. onCreate registers the activity with AppManager, sets the layout from
 * getLayoutId, applies the hidden-navigation flags, then requests any permissions from
 * buildPermissions that aren't yet granted. requestPermissionsResult runs once that step ends:
 * directly when nothing is missing, or after the system dialog answers. The class also routes
 * clicks to onClick, wraps a lazily created loading dialog, swaps fragments within a container,
 * and builds alert dialogs through the inner Builder.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evrirex.other_toolslibrary.manager.AppManager;
import com.evrirex.ui_mvplibrary.interfaces.ExtrListener;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;

import java.util.ArrayList;
import java.util.List;

/**
 * activity 基类：布局、点击、loading、权限申请、fragment 切换、提示对话框
 */
public abstract class BaseActivity extends AppCompatActivity
        implements View.OnClickListener, ExtrListener, OnAppListener.OnViewListener {

    /**
     * Lets onRequestPermissionsResult tell this class's request apart from other permission
     * requests.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * Read only in onCreate, so hideNavigationBar has an effect only when it is called before
     * super.onCreate.
     */
    private boolean hideNavigation;
    private LoadingDialog mLoadingDialog;

    /*** 界面布局 */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        this.setContentView(this.getLayoutId());
        if (this.hideNavigation) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // When nothing needs requesting, requestPermissionsResult runs right here, inside
        // super.onCreate and before any subclass code that follows it.
        this.checkPermissions();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a visible loading dialog before the window it belongs to is destroyed.
        this.hideLoading();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    //--------------------------------------点击

    public void setOnClick(@IdRes int... ids) {
        // Ids not found in the layout are skipped; every view shares this listener, so onClick
        // tells them apart by id.
        for (int id : ids) {
            View view = this.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /*** view 的回调；1024 关闭界面 */
    @Override
    public void onInteractionView(int viewId, Bundle args) {
        if (viewId == 1024) {
            this.finish();
        }
    }

    public int dip2px(float dp) {
        float scale = this.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 10dp at density 2.75 is 27.5,
        // and adding 0.5 gives 28.
        return (int) (dp * scale + 0.5f);
    }

    //--------------------------------------权限

    /*** 需要申请的权限，默认无 */
    protected String[] buildPermissions() {
        return null;
    }

    /*** 权限申请结束（无论是否允许）后回调 */
    protected void requestPermissionsResult() {
    }

    private void checkPermissions() {
        String[] permissions = this.buildPermissions();
        // Only permissions not yet granted are requested; for example, if two are listed and one
        // is granted, just the other is requested.
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            this.requestPermissionsResult();
        } else {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Called whatever grantResults hold, so overrides must check the permissions
            // themselves.
            this.requestPermissionsResult();
        }
    }

    //--------------------------------------窗口

    /*** 隐藏底部导航栏（可在 super.onCreate 之前调用） */
    protected void hideNavigationBar() {
        this.hideNavigation = true;
    }

    /*** 透明状态栏，内容延伸到状态栏下 */
    protected void statusBarTransparent() {
        // setSystemUiVisibility sets the whole flag set, which replaces the hide-navigation flags
        // applied in onCreate.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /*** 用外部应用（浏览器）打开地址 */
    public void startClient(String url) {
        // startActivity throws ActivityNotFoundException when no app handles the Uri.
        this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /*** 在 containerId 中显示 fragment，隐藏同容器的其他 fragment */
    public void showFragment(@IdRes int containerId, Fragment fragment, String tag) {
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment f : manager.getFragments()) {
            // Fragments in this container are matched by their container id, and the target
            // fragment itself is left alone.
            if (f != fragment && f.getId() == containerId) {
                transaction.hide(f);
            }
        }
        // The fragment is added only once, so later calls just show the existing instance and its
        // state is kept.
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment, tag);
        }
        transaction.show(fragment);
        // Runs the transaction at once and doesn't throw if called after the activity's state was
        // saved.
        transaction.commitNowAllowingStateLoss();
    }

    //--------------------------------------loading

    protected void showLoading() {
        // No dialog is shown for an activity that is already finishing.
        if (this.isFinishing()) {
            return;
        }
        // Created on first use and reused after that.
        if (this.mLoadingDialog == null) {
            this.mLoadingDialog = new LoadingDialog(this);
        }
        if (!this.mLoadingDialog.isShowing()) {
            this.mLoadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
            this.mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showILoading() {
        this.showLoading();
    }

    @Override
    public void hideILoading() {
        this.hideLoading();
    }

    //--------------------------------------对话框

    /*** 提示对话框，setButton2 = 取消(NEGATIVE)，setButton3 = 确认(POSITIVE) */
    public class Builder extends DialogBuilder<Builder> {
        /**
         * Binds the enclosing activity as the dialog's context.
         */
        public Builder() {
            super(BaseActivity.this);
        }
    }

    /*** 对话框按钮回调，子类重写 onClick 并先调用 super */
    public class DialogListener implements DialogInterface.OnClickListener {
        public DialogListener(Object tag, int code) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
