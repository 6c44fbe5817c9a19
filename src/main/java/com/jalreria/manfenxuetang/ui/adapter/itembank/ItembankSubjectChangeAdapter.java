/*
 * Shows a subject list in two layouts, picked by each CommonItem's item type; getItemViewType and
 * onBindBaseViewHoder switch on the same value.
 */
package com.jalreria.manfenxuetang.ui.adapter.itembank;

import android.content.Context;
import android.view.View;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * Type-1 rows bind nothing. Only type-2 rows react to clicks, always calling
 * jumpItembankDetailsAct with 0 and taking nothing from the item.
 */
public class ItembankSubjectChangeAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public ItembankSubjectChangeAdapter(Context context) {
        super(context);
    }

    public ItembankSubjectChangeAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Keys 1 and 2 must equal the item types the data carries; only these two are bound.
        addItemLayout(1, R.layout.item_itembank_subject_change_content1);
        addItemLayout(2, R.layout.item_itembank_subject_change_content2);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem bean) {
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, bean);
                break;
            case 2:
                bindItem2(holder, position, bean);
                break;
        }
    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem commonItem) {
        // A fresh listener replaces the old one on every bind, so a reused holder never keeps two.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageJumpManage.jumpItembankDetailsAct(getContext(),0);
            }
        });
    }

    /**
     * Type-1 rows show only what their layout already holds; their payload is never read.
     */
    private void bindItem1(BaseViewHoder holder, int position, CommonItem commonItem) {

    }
}
