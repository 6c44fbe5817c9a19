/*
 * Shared presenter that runs a request through its model and routes the outcome back to the
 * attached view. getData shows loading, calls BaseAppModel.request with an HttpJsonListener, and
 * on reply hides loading and forwards to httpOnSuccess or httpOnError, which pass it to the view
 * only while one is attached. Errors also bring up a login dialog for code 202, or otherwise a
 * toast unless the request id was registered through setSign. The loading hooks go to an
 * ExtrListener that is cleared on detachView.
 */
package com.jalreria.manfenxuetang.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.mvp.base.BaseAppModel;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.model.CommonModel;
import com.jalreria.manfenxuetang.net.listener.HttpJsonListener;
import com.evrirex.other_toolslibrary.manager.AppManager;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.ExtrListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CommonPresenter extends CommonContract.Presenter {
    /**
     * Receives showILoading and hideILoading; it is null when none was given or the Context does
     * not implement it, and then the loading calls do nothing.
     */
    private ExtrListener mExtrListener;
    private Context mContext;
    private BaseAppModel model;
    /**
     * Request ids whose error messages are not toasted; it starts empty, so every error toasts by
     * default.
     */
    private List<Integer> signs = new ArrayList<>();

    /**
     * Replaces the list rather than adding to it: setSign(3, 7) followed by setSign(5) leaves only
     * 5 silenced.
     */
    public void setSign(Integer... signs) {
        this.signs = Arrays.asList(signs);
    }

    public CommonPresenter(Context mContext, ExtrListener mExtrListener) {
        this(mContext, mExtrListener, new CommonModel());
    }

    public CommonPresenter(Context mContext) {
        this(mContext, new CommonModel());
    }


    /**
     * Takes the listener from mContext when it implements ExtrListener; otherwise the loading
     * calls do nothing.
     */
    public CommonPresenter(Context mContext, BaseAppModel model) {
        //对应的那个Activity或者fragment
        this.mContext = mContext;
        if (mContext instanceof ExtrListener) {
            this.mExtrListener = (ExtrListener) mContext;
        }
        this.model = model;

    }


    public CommonPresenter(Context mContext, ExtrListener mExtrListener, BaseAppModel model) {
        //对应的那个Activity或者fragment
        this.mContext = mContext;
        this.mExtrListener = mExtrListener;
        this.model = model;
    }


    public void showLoading(boolean isShow) {
        if (isShow && mExtrListener != null) {
            mExtrListener.showILoading();
        }
    }

    public void hideLoading(boolean isShow) {
        if (isShow && mExtrListener != null) {
            mExtrListener.hideILoading();
        }
    }


    @Override
    public void detachView() {
        super.detachView();
        // Cleared so that replies arriving after detach cannot drive the loading indicator.
        mExtrListener = null;
    }


    /**
     * Kept so that a second login-expired error does not stack another dialog while the first is
     * showing.
     */
    AlertDialog alertDialog;

    /**
     * Called by getData for code 202; it returns without a dialog once the view is detached.
     */
    public void logInvalid(String msg) {
        if (getView() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msg);
        builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PageJumpManage.jumpLoginAct(mContext);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //清理用户信息
                UserInfoManage.getInstance().logOut();
                //关闭所有界面
                AppManager.getInstance().finishAllActivity();
                // Finishes mContext too when it is an Activity, before opening the main screen
                // from that same context.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                //进入主界面
                PageJumpManage.jumpMainAct(mContext);
            }
        });
        // Not cancelable, so the user must either log in or log out and return to the main screen.
        builder.setCancelable(false);
        // A new dialog is built only when none exists or the previous one has been dismissed.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = builder.create();
            alertDialog.show();
        }
    }


    /**
     * Only forwards to the view; getData calls it after hiding loading.
     */
    public void httpOnSuccess(final int reqTypeRequestId, JsonElement jsonElement, String message) {
        if (getView() == null) {
            return;
        }
        getView().httpOnSuccess(reqTypeRequestId, jsonElement, message);
    }


    public void httpOnError(final int reqTypeRequestId, int code, String message) {
        if (getView() == null) {
            return;
        }
        getView().httpOnError(reqTypeRequestId, code, message);
    }


    @Override
    public void getData(final int reqTypeUri, final int reqTypeTag,
                        HashMap<String, Object> parmsMap, final boolean isShowLoading) {

        // Shown before the request and hidden in either callback with the same flag, so a call
        // with false never touches the indicator.
        showLoading(isShowLoading);

        model.request(mContext, reqTypeUri, reqTypeTag, parmsMap, new HttpJsonListener() {
            @Override
            public void onSuccess(int reqTypeRequestId, JsonElement jsonElement, String message) {
                super.onSuccess(reqTypeRequestId, jsonElement, message);
                // A reply for a detached view is dropped, including the hide call.
                if (getView() == null) {
                    return;
                }
                hideLoading(isShowLoading);
                httpOnSuccess(reqTypeRequestId, jsonElement, message);
            }


            @Override
            public void onError(int reqTypeRequestId, int code, String message) {
                super.onError(reqTypeRequestId, code, message);
                if (getView() == null) {
                    return;
                }
                hideLoading(isShowLoading);
                // The view hears every error first; the dialog or toast follows.
                httpOnError(reqTypeRequestId, code, message);
                if (code == 202) {
                    //用户未登录
                    logInvalid(message);
                } else {
                    // Ids registered through setSign get no toast; the view still received the
                    // error above.
                    if (!signs.contains(reqTypeRequestId)) {
                        ToastUtils.show(message);
                    }
                }
            }
        });
    }




}
