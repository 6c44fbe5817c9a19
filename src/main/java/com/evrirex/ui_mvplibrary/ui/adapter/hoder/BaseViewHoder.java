/*
 * Wraps an item view and remembers child views found by id, with chainable setters for text and
 * visibility.
 */
package com.evrirex.ui_mvplibrary.ui.adapter.hoder;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 通用 ViewHolder：按 id 查找并缓存子 view
 */
public class BaseViewHoder extends RecyclerView.ViewHolder {

  private final SparseArray<View> views = new SparseArray<>();

  public BaseViewHoder(View itemView) {
    super(itemView);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T getViewById(@IdRes int id) {
    View view = views.get(id);
    if (view == null) {
      // The view is looked up once per id; later calls reuse the cached view.
      view = itemView.findViewById(id);
      views.put(id, view);
    }
    // The cast is unchecked, so a mismatched target type fails with ClassCastException where the
    // caller stores the result.
    return (T) view;
  }

  public BaseViewHoder setText(@IdRes int id, CharSequence text) {
    // The id must name a TextView.
    TextView textView = getViewById(id);
    textView.setText(text);
    return this;
  }

  /*** true 显示，false 隐藏（GONE） */
  public BaseViewHoder setVisibility(@IdRes int id, boolean visible) {
    getViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    return this;
  }
}
