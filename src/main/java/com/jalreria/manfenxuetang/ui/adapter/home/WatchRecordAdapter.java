/*
 * Shows a watch history with a single row type. Each type-1 CommonItem carries a ScanRecordBean
 * whose cover, title, progress percent and last-watched title fill the row. getItemViewType
 * returns the item's own type, and onBindBaseViewHoder binds only type 1. Clicking a row opens the
 * player screen for that record's id, with a fixed second argument of 1.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ScanRecordBean;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * 观看记录
 **/

public class WatchRecordAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public WatchRecordAdapter(Context context) {
        super(context);
    }

    public WatchRecordAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();

        //观看记录
        addItemLayout(1, R.layout.item_watch_record_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        int viewType = getItemViewType(position);
        // Items of any other type match no case and are left unbound.
        switch (viewType) {
            case 1:
                bindItem1(hoder, position, item);
                break;
        }
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {
        final ScanRecordBean bean = (ScanRecordBean) item.getData();

        SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
        imgView.setImageURI(bean.getImage());

        hoder.setText(R.id.tv1, bean.getTitle());
        // Progress is shown as given with a percent sign added, so a progress of 40 reads
        // 学习进度：40%.
        hoder.setText(R.id.tv2, "学习进度：" + bean.getProgress() + "%");
        hoder.setText(R.id.tv3, "上次观看至：" + bean.getLast_title());

        // The final bean lets the click listener capture the record bound now; rebinding a
        // recycled row replaces this listener with one for the new record.
        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The literal 1 is passed through unchanged; its meaning lies with jumpPlayerAct.
                PageJumpManage.jumpPlayerAct(getContext(), bean.getId(), 1);
            }
        });

    }

}
