/*
 * Lists exercise records as rows, each a CommonItem carrying an ItembankRecordBean. The two row
 * types share one layout and differ only in the label and target of button1. The deleteState
 * field, set from outside through setDeleteState, switches each bind between two modes. In
 * browsing mode the two buttons open other screens; in selection mode the buttons do nothing and a
 * checkbox mirrors and updates the item's check flag. The flags are kept on the data items rather
 * than on the views, so a caller can read getDatas to see which records are selected.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ItembankRecordBean;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class ItembankRecordAdapter extends BaseCompleteRecyclerAdapter<CommonItem>
{
    public ItembankRecordAdapter(Context context)
    {
        super(context);
    }

    public ItembankRecordAdapter(Context context, OnAppListener.OnAdapterListener listener)
    {
        super(context, listener);
    }

    /**
     * The caller sets the type on each CommonItem, and onBindBaseViewHoder switches on the same
     * value to choose bindItem1 or bindItem2.
     */
    @Override
    public int getItemViewType(int position)
    {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void setItemLayout()
    {
        // Both types use item_itembankrecord_content1, so views with the same ids exist in every
        // row and the two bind methods address them the same way.
        super.setItemLayout();
        addItemLayout(1, R.layout.item_itembankrecord_content1);
        addItemLayout(2, R.layout.item_itembankrecord_content1);
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item)
    {
        switch (getItemViewType(position))
        {
            case 1:
                bindItem1(hoder, position, item);
                break;
            case 2:
                bindItem2(hoder, position, item);
                break;
        }
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item)
    {
        final ItembankRecordBean bean = (ItembankRecordBean) item.getData();
        hoder.setText(R.id.tv1, bean.getDetail_title());
        hoder.setText(R.id.tv2, "总题数：" + bean.getTotal_number());
        hoder.setText(R.id.tv3, "对题数：" + bean.getRight_number());
        hoder.setText(R.id.tv4, "分数：" + bean.getTotal_score());
        hoder.setText(R.id.tv5, "时间：" + bean.getCreate_at());
        hoder.setText(R.id.button1, "练习");
        final CheckBox checkBox = hoder.getViewById(R.id.CheckBox);
        // Zero means browsing mode; any other value means selection mode.
        if (deleteState == 0)
        {
            checkBox.setVisibility(View.GONE);

            hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the answer screen for this record's detail_id, passing the fixed
                    // arguments 0 and 0 before it.
                    PageJumpManage.jumpAnswerAct(getContext(), 0, 0, bean.getDetail_id());
                }
            });
            hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PageJumpManage.jumpAnswerResultAct(getContext(), bean.getDetail_id());
                }
            });
        }
        else
        {
            // Selection mode clears both button listeners so that a recycled row that was last
            // bound in browsing mode can no longer navigate.
            checkBox.setVisibility(View.VISIBLE);
            hoder.getViewById(R.id.button1).setOnClickListener(null);
            hoder.getViewById(R.id.button2).setOnClickListener(null);
            checkBox.setVisibility(View.VISIBLE);
            // Detach the recycled view's previous listener before restoring the state
            checkBox.setOnCheckedChangeListener(null);
            // Without the detach above, the old listener would copy this restored value into
            // whichever item the view showed before.
            if (item.isCheck())
                checkBox.setChecked(true);
            else
                checkBox.setChecked(false);
            // Each toggle writes into this row's own CommonItem, so the selection survives
            // scrolling and rebinding.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                        item.setCheck(true);
                    else
                        item.setCheck(false);
                }
            });
        }
    }

    /**
     * Binds a type 2 row. It works like bindItem1 except that button1 reads 重测 and opens the test
     * paper details screen with argument 2 and the record's detail_id; button2 still opens the
     * result screen.
     */
    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item)
    {
        final ItembankRecordBean bean = (ItembankRecordBean) item.getData();
        hoder.setText(R.id.tv1, bean.getDetail_title());
        hoder.setText(R.id.tv2, "总题数：" + bean.getTotal_number());
        hoder.setText(R.id.tv3, "对题数：" + bean.getRight_number());
        hoder.setText(R.id.tv4, "分数：" + bean.getTotal_score());
        hoder.setText(R.id.tv5, "时间：" + bean.getCreate_at());
        hoder.setText(R.id.button1, "重测");
        final CheckBox checkBox = hoder.getViewById(R.id.CheckBox);
        if (deleteState == 0)
        {
            checkBox.setVisibility(View.GONE);
            hoder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PageJumpManage.jumpTestpaperDetailsAct(getContext(), 2, bean.getDetail_id());
                }
            });
            hoder.getViewById(R.id.button2).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    PageJumpManage.jumpAnswerResultAct(getContext(), bean.getDetail_id());
                }
            });
        }
        else
        {
            // The order is the same as in bindItem1: buttons are cleared, the checkbox is shown,
            // its listener is detached, the flag is restored, and then a new listener is attached.
            hoder.getViewById(R.id.button1).setOnClickListener(null);
            hoder.getViewById(R.id.button2).setOnClickListener(null);
            checkBox.setVisibility(View.VISIBLE);
            // Detach the recycled view's previous listener before restoring the state
            checkBox.setOnCheckedChangeListener(null);
            if (item.isCheck())
                checkBox.setChecked(true);
            else
                checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                        item.setCheck(true);
                    else
                        item.setCheck(false);
                }
            });
        }
    }

    int deleteState;

    /**
     * This only stores the mode. Rows already bound keep their old mode until they are bound
     * again, so the caller needs to trigger a refresh such as notifyDataSetChanged after calling
     * it.
     */
    public void setDeleteState(int deleteState)
    {
        this.deleteState = deleteState;
    }
}
