/*
 * A recycler adapter that shows its items as an endless loop. It reports Integer.MAX_VALUE
 * positions whenever any data exists, and maps each position back onto the data with modulo for
 * both the view type and the binding.
 */
package com.evrirex.ui_mvplibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evrirex.ui_mvplibrary.bean.BaseItem;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * 无限循环 adapter
 */
public abstract class BaseAutoRecyclerAdapter<T extends BaseItem> extends BaseCompleteRecyclerAdapter<T> {

  public BaseAutoRecyclerAdapter(Context context) {
    super(context);
  }

  public BaseAutoRecyclerAdapter(Context context, OnAppListener.OnAdapterListener listener) {
    super(context, listener);
  }


  @Override
  public int getItemCount() {
    //无数据时为0，否则无限
    return getDatas().size() == 0 ? 0 : Integer.MAX_VALUE;
  }

  @Override
  public int getItemViewType(int position) {
    // The position wraps around the data, e.g. with 3 items position 7 maps to 7 % 3 = 1.
    return getDatas().get(position % getDatas().size()).getItemType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof BaseViewHoder) {
      // Only holders that are BaseViewHoder are bound; any other holder is left as created.
      onBindBaseViewHoder((BaseViewHoder) holder, position, getDatas().get(position % getDatas()
          .size()));
    }
  }
}
