/*
 * Binds simulation and exam-paper rows (ItembankSimulationBean) in two layouts, picked by each
 * item's type, with title, question count, correct count and score. Tapping a row depends on the
 * adapter-wide type field. When it is 0, the default, the row opens test-paper details. Any other
 * value shows a toast asking the user to contact customer service to open the course. The
 * listeners read type when tapped, not when bound, so setType affects rows already on screen
 * without rebinding.
 */
package com.jalreria.manfenxuetang.ui.adapter.itembank;

import android.content.Context;
import android.view.View;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ItembankSimulationBean;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * Rows of type 1 and type 2 bind the same fields and differ only in the second argument passed to
 * jumpTestpaperDetailsAct: 2 for type 1, 3 for type 2.
 */
public class ItembankDetailsAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public ItembankDetailsAdapter(Context context) {
        super(context);
    }

    public ItembankDetailsAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_itembank_details_content1);
        addItemLayout(2, R.layout.item_itembank_details_content2);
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

    private void bindItem1(BaseViewHoder holder, int position, CommonItem commonItem) {
        // The cast requires the item's payload to be an ItembankSimulationBean, or binding throws
        // ClassCastException.
        ItembankSimulationBean bean = (ItembankSimulationBean) commonItem.getData();
        holder.setText(R.id.tv1, bean.getDetail_title());
        // For example, total_number 20 is shown as "共 20 题".
        holder.setText(R.id.tv3, "共 " + bean.getTotal_number() + " 题");
        holder.setText(R.id.tv4, "做对" + bean.getRight_number() + "题");
        // Prepending "" turns the score into a String, e.g. 85 becomes "85".
        holder.setText(R.id.tv5, "" + bean.getScore());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is the field at tap time; 0 opens details, any other value only toasts.
                if (type == 0) {
                    PageJumpManage.jumpTestpaperDetailsAct(getContext(), 2, bean.getId());
                } else {
                    ToastUtils.show("请联系客服 开通课程");
                }
            }
        });
    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem commonItem) {
        ItembankSimulationBean bean = (ItembankSimulationBean) commonItem.getData();
        holder.setText(R.id.tv1, bean.getDetail_title());
        holder.setText(R.id.tv3, "共 " + bean.getTotal_number() + " 题");
        holder.setText(R.id.tv4, "做对" + bean.getRight_number() + "题");
        holder.setText(R.id.tv5, "" + bean.getScore());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as type-1 rows; only the value passed to jumpTestpaperDetailsAct
                // differs.
                if (type == 0) {
                    PageJumpManage.jumpTestpaperDetailsAct(getContext(), 3, bean.getId());
                } else {
                    ToastUtils.show("请联系客服 开通课程");

                }
            }
        });
    }

    /**
     * Shared by every row; 0 unlocks navigation and any other value locks it.
     */
    int type;

    /**
     * Only stores the value; it triggers no refresh, but the next tap sees it.
     */
    public void setType(int type) {
        this.type = type;
    }
}
