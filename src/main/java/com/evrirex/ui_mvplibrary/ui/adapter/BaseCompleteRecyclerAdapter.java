/*
 * Lets a RecyclerView adapter inflate a different layout for each view type, using a
 * type-to-layout table that subclasses fill in setItemLayout, and wraps each inflated view in a
 * BaseViewHoder. Binding goes to onBindBaseViewHoder together with the item at that position from
 * the shared data list. The table is filled lazily, the first time a ViewHolder is created.
 */
package com.evrirex.ui_mvplibrary.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * 多布局适配器：setItemLayout() 里用 addItemLayout(类型, 布局) 登记每种 item 的布局，
 * 子类在 onBindBaseViewHoder 里绑定数据。getItemViewType 默认为 0
 */
public abstract class BaseCompleteRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

  private final SparseIntArray layouts = new SparseIntArray(); //item 类型 -> 布局
  /**
   * Makes setItemLayout run only once, on the first ViewHolder creation rather than in the
   * constructor.
   */
  private boolean layoutsSet;

  public BaseCompleteRecyclerAdapter(Context context) {
    super(context);
  }

  public BaseCompleteRecyclerAdapter(Context context, OnAppListener.OnAdapterListener listener) {
    super(context, listener);
  }

  /*** 子类在这里调用 addItemLayout 登记布局（第一次创建 ViewHolder 前调用一次） */
  protected void setItemLayout() {
  }

  protected void addItemLayout(int viewType, @LayoutRes int layoutId) {
    layouts.put(viewType, layoutId);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (!layoutsSet) {
      layoutsSet = true;
      setItemLayout();
    }
    // Resource id 0 is never a valid layout, so it doubles as "not registered". For example,
    // getItemViewType returning 2 when only type 0 was added throws here.
    int layoutId = layouts.get(viewType, 0);
    if (layoutId == 0) {
      throw new IllegalStateException("item 类型 " + viewType + " 没有布局，请在 setItemLayout() 中 addItemLayout");
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    return new BaseViewHoder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Holders of any other class are left unbound.
    if (holder instanceof BaseViewHoder) {
      onBindBaseViewHoder((BaseViewHoder) holder, position, getDatas().get(position));
    }
  }

  protected abstract void onBindBaseViewHoder(BaseViewHoder holder, int position, T item);
}
