/*
 * Gives grid offsets only to items whose view type is in a given set, treating each run of
 * consecutive such items as a grid of its own. It finds the run around an item and derives the
 * column and row from the item's index inside that run. These are passed to gridOffsets, which
 * ItemDecorationGrid also uses.
 */
package com.evrirex.ui_mvplibrary.ui.adapter.item_decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * 只给指定类型的 item 加间隔：连续的这些 item 按 spanCount 列排成一块，
 * 格子之间相距 spacing，整块外边距为 edge（左、上、右、下）；其它类型的 item 不加间隔
 */
public class ItemDecorationCommon extends RecyclerView.ItemDecoration {

  private int spanCount;
  private Rect edge;
  private int spacing;
  private List<Integer> itemTypes;

  public ItemDecorationCommon(int spanCount, Rect edge, int spacing, Integer... itemTypes) {
    this.spanCount = spanCount;
    this.edge = edge;
    this.spacing = spacing;
    this.itemTypes = Arrays.asList(itemTypes);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    RecyclerView.Adapter adapter = parent.getAdapter();
    int position = parent.getChildAdapterPosition(view);
    if (adapter == null || position == RecyclerView.NO_POSITION
        || !itemTypes.contains(adapter.getItemViewType(position))) {
      outRect.set(0, 0, 0, 0);
      return;
    }
    //找出这一块的起止位置
    int start = position;
    // Walks outward in both directions while the neighbours have listed types. For example, listed
    // items at positions 2 to 6 with spanCount 2 give position 5 an index of 3, column 1 and row
    // 1, with a last row of 2.
    while (start > 0 && itemTypes.contains(adapter.getItemViewType(start - 1))) {
      start--;
    }
    int end = position;
    while (end < adapter.getItemCount() - 1 && itemTypes.contains(adapter.getItemViewType(end + 1))) {
      end++;
    }
    int index = position - start;
    int row = index / spanCount;
    gridOffsets(outRect, index % spanCount, 1, spanCount, row == 0, row == (end - start) / spanCount,
        edge, spacing);
  }

  /**
   * 等宽格子的偏移：从第 column 列起占 span 列（共 spanCount 列），格子间距 spacing，外边距 edge
   */
  static void gridOffsets(Rect outRect, int column, int span, int spanCount, boolean firstRow,
      boolean lastRow, Rect edge, int spacing) {
    //每列左右偏移之和相同，格子才等宽；第 c 列左偏移 = edge.left + c * (spacing - share)
    float share = (edge.left + edge.right + (spanCount - 1) * spacing) / (float) spanCount;
    float step = spacing - share;
    // With spanCount 2, spacing 10 and zero edges: share is 5 and step is 5. Column 0 gets left 0
    // and right 5, and column 1 gets left 5 and right 0, which leaves a gap of 10.
    outRect.left = Math.round(edge.left + column * step);
    outRect.right = Math.round(share - (edge.left + (column + span - 1) * step));
    // Vertical gaps come from the top offset of every row after the first.
    outRect.top = firstRow ? edge.top : spacing;
    outRect.bottom = lastRow ? edge.bottom : 0;
  }
}
