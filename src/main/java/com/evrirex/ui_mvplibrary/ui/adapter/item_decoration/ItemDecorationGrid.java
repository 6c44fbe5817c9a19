/*
 * Applies equal grid spacing to every item by working out its column, its column span and its row,
 * and passing them to ItemDecorationCommon.gridOffsets. With a GridLayoutManager these values come
 * from its span lookup. With any other layout manager, items are assumed to fill spanCount columns
 * in order.
 */
package com.evrirex.ui_mvplibrary.ui.adapter.item_decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格等间距：spanCount 列，格子之间相距 spacing；includeEdge 时四周也留 spacing
 */
public class ItemDecorationGrid extends RecyclerView.ItemDecoration {

  private int spanCount;
  private int spacing;
  private Rect edge;

  public ItemDecorationGrid(int spanCount, int spacing, boolean includeEdge) {
    this.spanCount = spanCount;
    this.spacing = spacing;
    // A single Rect carries the outer margin: spacing on all four sides, or zero.
    int e = includeEdge ? spacing : 0;
    this.edge = new Rect(e, e, e, e);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    if (position == RecyclerView.NO_POSITION) {
      outRect.set(0, 0, 0, 0);
      return;
    }
    int last = state.getItemCount() - 1;
    int column;
    int span = 1;
    int row;
    int lastRow;
    RecyclerView.LayoutManager manager = parent.getLayoutManager();
    if (manager instanceof GridLayoutManager) {
      //有跨列的 item 时按 GridLayoutManager 算出的列、行
      GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) manager).getSpanSizeLookup();
      int managerSpan = ((GridLayoutManager) manager).getSpanCount();
      column = lookup.getSpanIndex(position, managerSpan) % spanCount;
      // A span that would reach past the last column is clamped. For example, spanCount 3, column
      // 2 and span size 2 give a span of 1.
      span = Math.min(lookup.getSpanSize(position), spanCount - column);
      row = lookup.getSpanGroupIndex(position, managerSpan);
      lastRow = lookup.getSpanGroupIndex(last, managerSpan);
    } else {
      // With spanCount 3 and seven items, position 6 lands in column 0 of row 2, which is also the
      // last row.
      column = position % spanCount;
      row = position / spanCount;
      lastRow = last / spanCount;
    }
    ItemDecorationCommon.gridOffsets(outRect, column, span, spanCount, row == 0, row == lastRow, edge, spacing);
  }
}
