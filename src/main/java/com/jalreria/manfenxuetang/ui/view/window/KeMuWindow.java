/*
 * Popup for picking one subject from a list. Each row shows a Subject's title, with the checked
 * one in blue and the rest in grey. selItem and selTextView remember the current pick, so a tap
 * can uncheck it and repaint its row without redrawing the list. Confirm passes the picked Subject
 * in a Bundle to the listener, with code 0 and the window's tag, then closes. Cancel just closes,
 * and setData replaces the list and redraws it.
 */
package com.jalreria.manfenxuetang.ui.view.window;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.Subject;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationLinear;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.List;

/**
 * 选课程
 **/
public class KeMuWindow extends BaseWindow {
    RecyclerView mRecyclerView;
    BaseCompleteRecyclerAdapter<Subject> mAdapter;
    TextView confirmTV;
    Subject selItem;
    TextView selTextView;

    public KeMuWindow(Context context) {
        super(context);
    }

    public KeMuWindow(Context context, boolean dismissWhenTouchOutside) {
        super(context, dismissWhenTouchOutside);
    }

    public KeMuWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        initViews();
    }

    private void initViews() {
        confirmTV = (TextView) findViewById(R.id.confirmTV);
        mRecyclerView=(RecyclerView) findViewById(R.id.RecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new ItemDecorationLinear(LinearLayoutManager.VERTICAL, dip2px(15), true));
        mRecyclerView.setAdapter(mAdapter = new BaseCompleteRecyclerAdapter<Subject>(getContext()) {
            @Override
            protected void setItemLayout() {
                super.setItemLayout();
                addItemLayout(0, R.layout.item_kemu_content1);
            }



            @Override
            protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, Subject item) {
                TextView tv1=hoder.getViewById(R.id.tv1);
                tv1.setText(item.getTitle());
                // Binding a checked row also records it as the current pick, so a preselected
                // Subject counts without any tap. If several Subjects arrive checked, whichever
                // row binds last becomes selItem.
                if(item.getCheck()){
                    selItem=item;
                    selTextView=tv1;
                    tv1.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_rect_2f6eb1_0));
                    tv1.setTextColor(0xFF2f6eb1);
                }else{
                    tv1.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_rect_d9d9d9_0));
                    tv1.setTextColor(0xFF666666);
                }
                tv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row that is already picked does nothing.
                        if(item.getCheck()){
                            return;
                        }
                        item.setCheck(true);
                        // Unchecks the previous pick and repaints its stored TextView grey before
                        // the new row turns blue, so taps keep a single Subject checked.
                        if(selItem!=null){
                            selItem.setCheck(false);
                            selTextView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_rect_d9d9d9_0));
                            selTextView.setTextColor(0xFF666666);
                        }
                        selItem=item;
                        selTextView=tv1;
                        selTextView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_rect_2f6eb1_0));
                        selTextView.setTextColor(0xFF2f6eb1);
                    }
                });
            }
        });
        setOnClick(R.id.cancelTV,R.id.confirmTV);
    }




    public void setData( List<Subject> subjects){
        // The Subjects' check flags are kept as given. A checked one becomes selItem when its row
        // binds.
        mAdapter.setDatas(subjects);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cancelTV:
                dismiss();
                break;
            case R.id.confirmTV:
                // Sends the last-checked Subject, whether picked by a tap or by binding, then
                // closes the popup.
                getListener().onInteractionWindow(0, getTag(), BundleUtils.putSerializable(selItem));
                dismiss();
                break;

        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.window_kemu);
    }
}
