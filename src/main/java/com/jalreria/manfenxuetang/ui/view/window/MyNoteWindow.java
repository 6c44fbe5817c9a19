/*
 * Popup for entering a course note, used both to add a note and to edit one. setType switches the
 * title, button and hint between the two wordings, and setInput1String pre-fills the text. Showing
 * the popup focuses the input and raises the keyboard. Confirm sends non-empty text to the
 * listener with code 0 and the window's tag. Each tap closes the popup, except a confirm with
 * empty text.
 */
package com.jalreria.manfenxuetang.ui.view.window;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.InputMethodUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

/**
 * 笔记
 **/
public class MyNoteWindow extends BaseWindow {
    EditText input1;
    TextView tv1, confirmTV;

    public MyNoteWindow(Context context) {
        super(context);
    }

    public MyNoteWindow(Context context, boolean dismissWhenTouchOutside) {
        super(context, dismissWhenTouchOutside);
    }

    public MyNoteWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        input1 = (EditText) findViewById(R.id.input1);
        tv1 = (TextView) findViewById(R.id.tv1);
        confirmTV = (TextView) findViewById(R.id.confirmTV);
        setOnClick(R.id.confirmTV, R.id.cancelTV);
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // Posting defers focus and the keyboard until the input has been attached and laid out
        // after the popup shows.
        input1.post(new Runnable() {
            @Override
            public void run() {
                input1.requestFocus();
                InputMethodUtils.show(input1);
            }
        });
    }

    public void setInput1String(String str) {
        // If called before onCreate has found the views, it returns without setting anything.
        if (input1 == null) {
            return;
        }
        input1.setText(str);
        // Moves the cursor to the end of the pre-filled text.
        input1.setSelection(input1.getText().length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Cancel does nothing here and falls through to the shared dismiss after the switch.
            case R.id.cancelTV:
                break;
            case R.id.confirmTV:
                // Empty input returns early and skips the dismiss, so the user can keep typing.
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show("请输入笔记内容");
                    return;
                } else {
                    getListener().onInteractionWindow(0, getTag(), BundleUtils.putString(input1.getText().toString()));
                }
                break;

        }
        dismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_my_note);
    }

    public void setType(int type) {
        // 0 selects the add wording and 1 the edit wording. Any other value leaves the texts as
        // they are.
        switch (type) {
            case 0:
                tv1.setText(getContext().getString(R.string.添加课程笔记));
                confirmTV.setText(getContext().getString(R.string.添加));
                input1.setHint(getContext().getString(R.string.添加笔记内容));
                break;
            case 1:
                tv1.setText(getContext().getString(R.string.修改课程笔记));
                confirmTV.setText(getContext().getString(R.string.修改));
                input1.setHint(getContext().getString(R.string.修改笔记内容));
                break;
        }

    }
}
