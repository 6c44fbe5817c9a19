/*
 * Vertical drag-to-reorder callback for ItemTouchHelper. While enable is false it returns no
 * movement flags and turns off long-press drag, so nothing moves; after setEnable(true) a long
 * press starts a drag and each swap is passed to the adapter's itemMove.
 */
package com.evrirex.ui_mvplibrary.ui.listener;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;

/**
 * 列表长按拖动排序，拖动结果交给 adapter 的 itemMove；setEnable(true) 之前不能拖动
 */
public class MyItemTouchHelp extends ItemTouchHelper.Callback {

  private OnAppListener.ItemTouchHelpAdapter adapter;
  private boolean enable;

  public MyItemTouchHelp(OnAppListener.ItemTouchHelpAdapter adapter) {
    this.adapter = adapter;
  }

  public void setEnable(boolean enable) {
    this.enable = enable;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    if (!enable) {
      return 0;
    }
    // Swipe directions are 0, so only up and down drags are offered.
    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
  }

  @Override
  public boolean isLongPressDragEnabled() {
    return enable;
  }

  @Override
  public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
    // Called for each swap past a neighbour; returning true tells ItemTouchHelper the adapter has
    // moved the item.
    adapter.itemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    return true;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    adapter.itemDelete(viewHolder.getAdapterPosition());
  }
}
