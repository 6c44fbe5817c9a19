/*
 * Splash screen that checks for a newer app version before opening MainActivity. buildPermissions
 * lists the storage and camera permissions for the base class, and requestPermissionsResult starts
 * the version request. The answer returns through httpOnSuccess or httpOnError. Every outcome of
 * that request except the update prompt ends in startActivity(long), which posts mRunnable to open
 * MainActivity and finish this screen. onDestroy drops any such post still pending.
 */
package com.jalreria.manfenxuetang.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.VersionBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.ui_mvplibrary.ui.activity.BaseActivity;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.util.HashMap;
import java.util.Map;

public class StartActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    Handler mHandler;

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            StartActivity.this.startActivity(new Intent(StartActivity.this, MainActivity.class));
            StartActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view and presenter are attached before super.onCreate, so they are already in place
        // while the base activity's own setup runs.
        this.hideNavigationBar();
        this.setContract(this, new CommonPresenter(this.getContext()));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String[] buildPermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
    }

    @Override
    protected void requestPermissionsResult() {
        this.requestVersion();
    }

    private void requestVersion() {
        Map<String, Object> mParams = new HashMap<>();
        // No parameters are sent. The tag TAG_UP_VERSION comes back with the result and is how
        // both callbacks pick out this request.
        this.getPresenter().getData(ApiRequestTask.TAG_UP_VERSION, mParams, false);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement element, String msg) {
        if (requestCode == ApiRequestTask.TAG_UP_VERSION) {
            try {
                // The version data sits under the "content" key. A missing or malformed entry that
                // makes this throw lands in the catch below, which goes straight on to
                // MainActivity.
                final VersionBean bean = JsonTools.fromJson(element.getAsJsonObject().get("content"), VersionBean.class);
                if (StringTools.isNull(bean.getLink())) {
                    this.startActivity(0);
                    return;
                }
                // An update is offered only when the server's sort number is above the installed
                // versionCode; e.g. sort 12 against versionCode 11 shows the prompt, while 11
                // against 11 goes on. An unreadable installed version counts as 0.
                if (bean.getSort() > this.getAppVersionCode()) {
                    new BaseActivity.Builder()
                            .setWidth(0)
                            .setContent(this.getString(R.string.新版本提示语))
                            .setButton2(this.getString(R.string.取消))
                            .setButton3(this.getString(R.string.确认))
                            .setDialogListener(new DialogListener(null, 0) {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            StartActivity.this.startClient(bean.getLink());
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            dialog.dismiss();
                                            StartActivity.this.finish();
                                            break;
                                    }
                                }
                            })
                            .setCancelable(false).show();
                } else {
                    this.startActivity(0);
                }
            } catch (Exception e) {
                this.startActivity(0);
            }
        }
    }

    private int getAppVersionCode() {
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getContext().getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return 0;
    }

    @Override
    public void httpOnError(int requestCode, int responseCode, String msg) {
        if (requestCode == ApiRequestTask.TAG_UP_VERSION) {
            this.startActivity(0);
        }
    }

    /**
     * Overloads the platform startActivity with a delay. The Handler is kept in mHandler so
     * onDestroy can remove the pending runnable.
     */
    private void startActivity(long delay) {
        this.mHandler = new Handler();
        this.mHandler.postDelayed(this.mRunnable, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops a post that is still waiting from opening MainActivity after
        // this screen is gone.
        if (this.mHandler != null && this.mRunnable != null) {
            this.mHandler.removeCallbacks(this.mRunnable);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

}
