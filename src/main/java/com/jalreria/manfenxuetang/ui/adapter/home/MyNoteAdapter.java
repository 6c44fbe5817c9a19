/*
 * Lists the user's notes, each a CommonItem holding a MyNoteBean, in two display modes chosen by
 * setType. Read mode gives rows that open the note's details. Edit mode gives rows with a content
 * editor in a MyNoteWindow and a delete button. The adapter also implements ItemTouchHelpAdapter,
 * so moves and deletes rewrite the backing list, animate the change and report to the adapter
 * listener. The listener codes are 1 for an edited note, 2 for a deleted note (with the note
 * attached) and 3 for a reorder.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.MyNoteBean;
import com.jalreria.manfenxuetang.ui.view.window.MyNoteWindow;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.Collections;

public class MyNoteAdapter extends BaseCompleteRecyclerAdapter<CommonItem> implements OnAppListener.ItemTouchHelpAdapter
{
    public MyNoteAdapter(Context context)
    {
        super(context);
    }

    public MyNoteAdapter(Context context, OnAppListener.OnAdapterListener listener)
    {
        super(context, listener);
    }

    @Override
    protected void setItemLayout()
    {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_mynote_content1);
        addItemLayout(2, R.layout.item_mynote_content2);
    }

    @Override
    public int getItemViewType(int position)
    {
        return getDatas().get(position).getItemType();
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

    /**
     * Binds an edit-mode row. tv1 is kept in a final local so the popup callback can update the
     * visible text without a rebind.
     */
    private void bindItem2(final BaseViewHoder holder, final int position, final CommonItem item)
    {
        final MyNoteBean bean = (MyNoteBean) item.getData();
        final TextView tv1 = holder.getViewById(R.id.tv1);
        tv1.setText(bean.getContent());
        holder.setText(R.id.tv2, bean.getTitle());
        holder.setText(R.id.tv3, bean.getCm_time());
        holder.setText(R.id.tv4, DateUtils.formatDate(bean.getCreated() * 1000l, "yyyy-MM-dd HH:mm:ss"));

        holder.getViewById(R.id.contentButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new MyNoteWindow is built on each tap and stored in mMyNoteWindow, replacing
                // any earlier one.
                mMyNoteWindow = new MyNoteWindow(getContext());
                mMyNoteWindow.setListener(new OnAppListener.OnWindowListener()
                {
                    @Override
                    public void onInteractionWindow(int requestCode, int resultCode, Bundle bundle)
                    {
                        // The edited text from the window's bundle is written into the bean first,
                        // then shown, and then the whole bean is sent with code 1.
                        String content = BundleUtils.getString(bundle);
                        bean.setContent(content);
                        tv1.setText(bean.getContent());

                        getListener().onInteractionAdapter(1, BundleUtils.putSerializable(bean));
                    }
                });
                // Type 1 and the note's current content are set on the window before it opens.
                mMyNoteWindow.setType(1);
                mMyNoteWindow.setInput1String(bean.getContent());
                mMyNoteWindow.showPopupWindow();
            }
        });
        holder.getViewById(R.id.deleteButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Logger.i("位置1 : " + position);
                // The bound position is captured only once. When an earlier row is removed with
                // notifyItemRemoved, this row is not rebound, so the captured value can be one too
                // high; for example, a row bound at 3 reports adapter position 2 after row 0 is
                // deleted. That is why the deletion below uses getAdapterPosition.
                Logger.i("位置2 : " + holder.getAdapterPosition());
                // getAdapterPosition is -1 (NO_POSITION) for a row already removed or while a
                // layout is pending; such a tap deletes nothing.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                itemDelete(holder.getAdapterPosition());
            }
        });
    }

    /**
     * A read-mode row shows text only, and tapping anywhere on it opens the note's details screen
     * with the bean.
     */
    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item)
    {
        final MyNoteBean bean = (MyNoteBean) item.getData();
        hoder.setText(R.id.tv1, bean.getContent());
        hoder.setText(R.id.tv2, bean.getTitle());
        hoder.setText(R.id.tv3, bean.getCm_time());
        hoder.setText(R.id.tv4, DateUtils.formatDate(bean.getCreated() * 1000l, "yyyy-MM-dd HH:mm:ss"));
        hoder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PageJumpManage.jumpMyNoteDetailsAct(getContext(), bean);
            }
        });
    }

    /**
     * Holds the last mode set: 0 is read mode (item type 1) and 1 is edit mode (item type 2).
     */
    int type;

    /**
     * Rewrites every item's type to match the mode and redraws the whole list. With an empty list
     * it stores the mode and returns without notifying. Any mode other than 0 or 1 leaves the item
     * types unchanged but still triggers the refresh.
     */
    public void setType(int type)
    {
        this.type = type;
        if (getDatas().size() == 0)
            return;
        switch (type)
        {
            case 0:
                for (CommonItem item : getDatas())
                    item.setItemType(1);
                break;
            case 1:
                for (CommonItem item : getDatas())
                    item.setItemType(2);
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the most recently opened note window.
     */
    MyNoteWindow mMyNoteWindow;

    @Override
    public void itemMove(int oldPosition, int newPosition)
    {
    /*
    交换一行数据
     */
        Collections.swap(getDatas(), oldPosition, newPosition);
    /*
    数据交换后 添加动画(移动效果)
     */
        notifyItemMoved(oldPosition, newPosition);
        // Code 3 carries no bundle, so the listener learns only that the order changed, not which
        // rows moved.
        getListener().onInteractionAdapter(3, null);
    }

    @Override
    public void itemDelete(int position)
    {
    /*
    删除每行数据
     */
        CommonItem item = getDatas().remove(position);
        // notifyItemRemoved, rather than a full refresh, lets the row animate out and shifts the
        // adapter positions of later rows down by one.
        notifyItemRemoved(position);
        MyNoteBean bean = (MyNoteBean) item.getData();
        // Code 2 sends the removed note so the owning screen can act on that specific record.
        getListener().onInteractionAdapter(2, BundleUtils.putSerializable(bean));
    }
}
