/*
 * Holds the item list, Context and adapter listener shared by the library's RecyclerView adapters,
 * and offers list edits that leave change notification to the caller. getDatas creates the list on
 * first access, so item counts and appends work before any data is set.
 */
package com.evrirex.ui_mvplibrary.ui.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;

import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：持有数据列表、Context 和 adapter 回调
 * 设置/追加数据的方法都不刷新界面，调用者自己 notify
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  protected Context context;
  protected List<T> datas; //所有的item数据
  protected OnAppListener.OnAdapterListener listener;

  public BaseRecyclerAdapter(Context context) {
    this.context = context;
  }

  public BaseRecyclerAdapter(Context context, OnAppListener.OnAdapterListener listener) {
    this.context = context;
    this.listener = listener;
  }

  //-------------------------------------------设置数据------------------------------------------

  public int dip2px(float dp) {
    // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  public void setDatas(List<T> data) {
    // Keeps the caller's list itself, so later appends change that list. If it is null, getDatas
    // falls back to a new empty list on the next access. The list must accept additions for the
    // append methods to work.
    this.datas = data;
  }

  public void addDatas(List<T> data) {
    // A null list is ignored rather than added.
    if (data == null) {
      return;
    }
    getDatas().addAll(data);
  }

  /***
   * 在尾部追加数据
   */
  public void appendData(List<T> data) {
    addDatas(data);
  }

  public void appendData(T data) {
    getDatas().add(data);
  }

  /***
   * 在头部追加数据
   */
  public void appendDataFirst(T data) {
    getDatas().add(0, data);
  }

  //---------------------------------------get 方法

  @Override
  public int getItemCount() {
    return getDatas().size();
  }

  /***
   * 获取string
   */
  public String getString(@StringRes int stringId) {
    return context.getResources().getString(stringId);
  }

  /*** 数据列表本身（不是副本），未设置时建一个空列表 */
  public List<T> getDatas() {
    if (datas == null) {
      datas = new ArrayList<>();
    }
    return datas;
  }

  public Context getContext() {
    return context;
  }

  public OnAppListener.OnAdapterListener getListener() {
    return listener;
  }

  public void setListener(OnAppListener.OnAdapterListener listener) {
    this.listener = listener;
  }
}
