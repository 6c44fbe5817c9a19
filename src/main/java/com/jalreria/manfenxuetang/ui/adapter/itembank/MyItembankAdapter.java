/*
 * Lists the user's question banks. A type-1 summary row reads MyItembankBean and shows accuracy,
 * correct count and total count. Type-2 rows read MyItembankDataBean and show title, counts and
 * time, with a button that opens that bank's details. Each item's type picks both the layout
 * registered in setItemLayout and the binder that fills it; items of other types are not bound.
 */
package com.jalreria.manfenxuetang.ui.adapter.itembank;

import android.content.Context;
import android.view.View;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.MyItembankBean;
import com.jalreria.manfenxuetang.bean.MyItembankDataBean;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class MyItembankAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public MyItembankAdapter(Context context) {
        super(context);
    }

    public MyItembankAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_my_itembank_content1);
        addItemLayout(2, R.layout.item_my_itembank_content2);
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
        // The cast requires a type-2 item to carry MyItembankDataBean; the bean is captured by the
        // button's listener.
        final MyItembankDataBean bean = (MyItembankDataBean) commonItem.getData();
        holder.setText(R.id.tv1, bean.getCate_title());
        // For example, total_number 50 shows "共50题".
        holder.setText(R.id.tv2, "共" + bean.getTotal_number() + "题");
        holder.setText(R.id.tv3, "做对：" + bean.getRight_number() + "题");
        holder.setText(R.id.tv4, "时间：" + bean.getEffective_at());
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the two-argument jumpItembankDetailsAct with only the bank id.
                PageJumpManage.jumpItembankDetailsAct(getContext(),bean.getId());
            }
        });
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem commonItem) {
        // The cast requires a type-1 item to carry MyItembankBean.
        MyItembankBean bean = (MyItembankBean) commonItem.getData();
        holder.setText(R.id.tv1, bean.getAccuracy());
        // Appending "" turns the counts into Strings, e.g. 12 becomes "12"; accuracy is passed as
        // returned.
        holder.setText(R.id.tv2, bean.getRight_number() + "");
        holder.setText(R.id.tv3, bean.getAll_number() + "");
    }
}
