/*
 * Shows a list of image URLs, one Fresco SimpleDraweeView per item. PlayerAdapter uses it as the
 * three-column image grid inside each question row.
 */
package com.jalreria.manfenxuetang.ui.adapter;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import org.jetbrains.annotations.NotNull;

public class PlayerExtAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public PlayerExtAdapter(Context context) {
        super(context);
    }

    public PlayerExtAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context, onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Type 1 is the only registered layout, matching the items PlayerAdapter builds.
        addItemLayout(1, R.layout.item_player_ext_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(@NotNull BaseViewHoder hoder, int position, @NotNull CommonItem item) {
        // Items of other types are skipped. Type-1 data must be a String URI, or the cast throws
        // ClassCastException.
        if (getItemViewType(position)==1) {
            String data = (String) item.getData();
            SimpleDraweeView imgView = hoder.getViewById(R.id.imgView);
            imgView.setImageURI(data);
        }
    }
}
