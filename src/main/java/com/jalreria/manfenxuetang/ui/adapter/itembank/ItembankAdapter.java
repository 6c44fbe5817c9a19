/*
 * Binds a mixed list of CommonItem rows into two layouts, using each item's own item type as the
 * view type. Type 1 shows a banner fed with the item's list payload. Type 2 shows a question-bank
 * category card whose button opens that category's details. getItemViewType and
 * onBindBaseViewHoder read the same value, so the layout registered in setItemLayout and the
 * binder that fills it always match, and items of any other type are not bound here.
 */
package com.jalreria.manfenxuetang.ui.adapter.itembank;

import android.content.Context;
import android.view.View;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ItembankTypeListBean;
import com.jalreria.manfenxuetang.ui.view.BannerHomeView;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import java.util.List;

public class ItembankAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public ItembankAdapter(Context context) {
        super(context);
    }

    public ItembankAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Keys 1 and 2 must equal the values CommonItem.getItemType returns for banner rows and
        // category rows.
        addItemLayout(1, R.layout.item_itembank_content1);
        addItemLayout(2, R.layout.item_itembank_content2);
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

    private void bindItem2(BaseViewHoder holder, int position, CommonItem bean) {
        // The cast requires a type-2 item to carry an ItembankTypeListBean; any other payload
        // throws ClassCastException on bind.
        ItembankTypeListBean data = (ItembankTypeListBean) bean.getData();
        holder.setText(R.id.tv1, data.getCate_title());
        // tv2 is always set to empty, which also clears any text left over in a reused holder.
        holder.setText(R.id.tv2, "");
        // Counts are joined into fixed labels, e.g. test_number 12 gives "试题套数：12套".
        holder.setText(R.id.tv3, "试题套数：" + data.getTest_number() + "套");
        holder.setText(R.id.tv4, "章节题数：" + data.getChapter_number() + "题");
        holder.setText(R.id.tv5, "有效期：" + data.getEffective_title());
        holder.getViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the category id and a fixed 1; data is captured from this bind, so a tap
                // opens the bean bound most recently to this holder.
                PageJumpManage.jumpItembankDetailsAct(ItembankAdapter.this.getContext(), data.getId(), 1);
            }
        });
    }

    private void bindItem1(final BaseViewHoder holder, final int position, CommonItem bean) {
        // The payload is taken as a raw List and handed to the banner unchecked; setType is called
        // before setData on every bind.
        List data = (List) bean.getData();
        BannerHomeView banner = holder.getViewById(R.id.BannerHomeView);
        banner.setType(1);
        banner.setData(data);
    }
}
