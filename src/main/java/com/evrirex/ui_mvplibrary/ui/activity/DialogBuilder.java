/*
 * Collects the title, message, button labels, width, cancelability and one click listener, then
 * show builds and displays an AlertDialog from them. The type parameter lets each setter return
 * the concrete builder subclass for chaining.
 */
package com.evrirex.ui_mvplibrary.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

/**
 * BaseActivity.Builder 与 BaseFragment.Builder 共用的提示对话框构造
 * button2 = 取消(BUTTON_NEGATIVE)，button3 = 确认(BUTTON_POSITIVE)；未设置的按钮不显示
 */
public abstract class DialogBuilder<B extends DialogBuilder<B>> {

    private final Context context;
    private String title;
    private String content;
    private String button2;
    private String button3;
    private int width;
    /**
     * By default the back key can dismiss the dialog.
     */
    private boolean cancelable = true;
    /**
     * Shared by both buttons; the which argument, BUTTON_NEGATIVE or BUTTON_POSITIVE, tells them
     * apart.
     */
    private DialogInterface.OnClickListener listener;

    protected DialogBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        // Holds as long as each subclass passes itself as B, as BaseActivity.Builder does.
        return (B) this;
    }

    public B setTitle(String title) {
        this.title = title;
        return self();
    }

    public B setContent(String content) {
        this.content = content;
        return self();
    }

    /*** 取消按钮 */
    public B setButton2(String text) {
        this.button2 = text;
        return self();
    }

    /*** 确认按钮 */
    public B setButton3(String text) {
        this.button3 = text;
        return self();
    }

    /*** 对话框宽度(px)，0 为默认 */
    public B setWidth(int width) {
        this.width = width;
        return self();
    }

    public B setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public B setDialogListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
        return self();
    }

    public AlertDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable);
        // A null label leaves that button out; with both labels null the dialog has no buttons.
        if (button2 != null) {
            builder.setNegativeButton(button2, listener);
        }
        if (button3 != null) {
            builder.setPositiveButton(button3, listener);
        }
        AlertDialog dialog = builder.show();
        // The width is applied after show, once the dialog window exists; 0 or less keeps the
        // default size.
        if (width > 0 && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
