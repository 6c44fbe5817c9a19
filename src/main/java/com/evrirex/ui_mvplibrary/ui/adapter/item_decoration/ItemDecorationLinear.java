/*
 * Spaces the items of a one-direction list. Every item except the first gets spacing before it,
 * and the outer margin goes before the first item and after the last one.
 */
package com.evrirex.ui_mvplibrary.ui.adapter.item_decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表等间距：orientation 为 LinearLayoutManager.VERTICAL / HORIZONTAL，
 * item 之间相距 spacing；includeEdge 时四周也留 spacing
 */
public class ItemDecorationLinear extends RecyclerView.ItemDecoration {

  private int orientation;
  private int spacing;
  private int edge;

  public ItemDecorationLinear(int orientation, int spacing, boolean includeEdge) {
    this.orientation = orientation;
    this.spacing = spacing;
    // Without includeEdge the margin is 0, so only the gaps between items remain.
    this.edge = includeEdge ? spacing : 0;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    if (position == RecyclerView.NO_POSITION) {
      outRect.set(0, 0, 0, 0);
      return;
    }
    int before = position == 0 ? edge : spacing;
    int after = position == state.getItemCount() - 1 ? edge : 0;
    // Horizontal lists put before and after on the left and right, with the margin on top and
    // bottom; vertical lists do the reverse.
    if (orientation == LinearLayoutManager.HORIZONTAL) {
      outRect.set(before, edge, after, edge);
    } else {
      outRect.set(edge, before, edge, after);
    }
  }
}
