/*
 * Popup that offers to call a phone number. setData stores the number and shows it on the confirm
 * button; confirm opens the dialer with that number and closes the popup, and cancel just closes
 * it. setData must come after onCreate, because it writes to confirmTV.
 */
package com.jalreria.manfenxuetang.ui.view.window;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;

public class KeFuWindow extends BaseWindow {

    TextView confirmTV;
    String mPhone;
    public KeFuWindow(Context context) {
        super(context);
    }

    public KeFuWindow(Context context, boolean dismissWhenTouchOutside) {
        super(context, dismissWhenTouchOutside);
    }

    public KeFuWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        confirmTV=(TextView) findViewById(R.id.confirmTV);
        setOnClick(R.id.cancelTV,R.id.confirmTV);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.cancelTV:
                dismiss();
                break;
            case R.id.confirmTV:
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhone));
                getContext().startActivity(intent);
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_kefu);
    }


    public void setData(String phone){
        mPhone=phone;
        confirmTV.setText("呼叫    "+mPhone);

    }
}
