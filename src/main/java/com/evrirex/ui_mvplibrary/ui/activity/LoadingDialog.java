/*
 * Shows an untitled modal loading dialog whose content comes from the library's loading layout;
 * touches outside it do not close it.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.evrirex.ui_mvplibrary.R;

/**
 * 加载中对话框（BaseActivity、BaseFragment 共用）
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.libs_dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
