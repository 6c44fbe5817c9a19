/*
 * Base class for the library's fragments. It inflates the layout from getLayoutId and offers view
 * lookup and click wiring against the fragment's root view. It also owns one reusable loading
 * dialog and exposes the host activity as a callback when that activity implements
 * OnFragmentListener. The loading dialog is created on first show, is never shown twice at once,
 * and is hidden in onDestroy. Dialog builders are inner classes tied to the fragment's current
 * activity.
 */
package com.evrirex.ui_mvplibrary.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.ui_mvplibrary.interfaces.ExtrListener;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.DialogBuilder;
import com.evrirex.ui_mvplibrary.ui.activity.LoadingDialog;

/**
 * fragment 基类：布局、findViewById、点击、loading、宿主回调、提示对话框
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, ExtrListener {

    private OnAppListener.OnFragmentListener mListener;
    private LoadingDialog mLoadingDialog;

    /*** 界面布局 */
    protected abstract int getLayoutId();

    /*** 宿主 activity 实现 OnFragmentListener 时作为回调 */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null, so callers of
        // getListener must check for null.
        if (context instanceof OnAppListener.OnFragmentListener) {
            mListener = (OnAppListener.OnFragmentListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from staying on screen after the
        // fragment is gone.
        hideLoading();
        super.onDestroy();
    }

    /*** 在根布局中查找 */
    public <T extends View> T findViewById(@IdRes int id) {
        View root = getView();
        // Returns null before onCreateView has returned or after the view is destroyed.
        return root == null ? null : root.findViewById(id);
    }

    public void setOnClick(@IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            // Ids missing from the layout are skipped.
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    public int dip2px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public OnAppListener.OnFragmentListener getListener() {
        return mListener;
    }

    //--------------------------------------loading

    protected void showLoading() {
        // No dialog is made for a detached fragment or for one whose activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    protected void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showILoading() {
        showLoading();
    }

    @Override
    public void hideILoading() {
        hideLoading();
    }

    //--------------------------------------对话框（与 BaseActivity.Builder 相同）

    /*** 提示对话框，setButton2 = 取消(NEGATIVE)，setButton3 = 确认(POSITIVE) */
    public class Builder extends DialogBuilder<Builder> {
        public Builder() {
            // The activity is read when the builder is constructed, so build it while the fragment
            // is attached.
            super(BaseFragment.this.getActivity());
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
