/*
 * A base expandable recycler adapter that keeps a list of group beans together with a context and
 * an optional listener. The list helpers create the list lazily when it is null. getDatas hands
 * back an empty new list in that case, so getGroupCount gives 0 without a null check. The group
 * and child holder factories and getGroupItem return null, and the bind hooks do nothing, so
 * working behaviour comes from subclass overrides.
 */
package com.evrirex.ui_mvplibrary.ui.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableListAdapter<GroupBean extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean>, ChildBean,
    GroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, ChildViewHolder extends RecyclerView.ViewHolder>
    extends BaseExpandableRecyclerViewAdapter<GroupBean, ChildBean, GroupViewHolder, ChildViewHolder> {

  protected Context context;
  protected List<GroupBean> datas; //所有的item数据
  protected OnAppListener.OnAdapterListener listener;

  public BaseExpandableListAdapter(Context context) {
    super();
    this.context = context;
  }

  public BaseExpandableListAdapter(Context context, OnAppListener.OnAdapterListener listener) {
    super();
    this.context = context;
    this.listener = listener;
  }

  //-------------------------------------------设置数据------------------------------------------


  public int dip2px(float dp) {
    float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5
    // + 0.5 = 5.0, so 5 px.
    return (int) (dp * scale + 0.5f);
  }

  public void setDatas(List<GroupBean> data) {
    // Stores the given reference as it is, null included, so later appends change that same list.
    this.datas = data;
  }

  public void addDatas(List<GroupBean> data) {
    // Unlike appendData, an empty list is not rejected here, but adding it changes nothing.
    if (data == null) {
      return;
    }
    if (this.datas == null) {
      this.datas = new ArrayList<>();
    }
    this.datas.addAll(data);
  }

  /***
   * 填充数据
   */
  public void appendData(List<GroupBean> data) {
    if (data == null || data.size() == 0) {
      return;
    }
    if (this.datas == null) {
      this.datas = new ArrayList<>();
    }
    this.datas.addAll(data);
  }

  /**
   * The single-item forms add whatever they are given, null included.
   */
  public void appendData(GroupBean data) {
    if (this.datas == null) {
      this.datas = new ArrayList<>();
    }
    this.datas.add(data);
  }


  public void appendDataFirst(List<GroupBean> data) {
    if (data == null || data.size() == 0) {
      return;
    }
    if (this.datas == null) {
      this.datas = new ArrayList<>();
    }
    // Inserting at index 0 keeps the incoming items in their given order ahead of the existing
    // ones.
    this.datas.addAll(0, data);
  }

  public void appendDataFirst(GroupBean data) {
    if (this.datas == null) {
      this.datas = new ArrayList<>();

    }
    this.datas.add(0, data);
  }

  //---------------------------------------get 方法


  public GroupBean getItem(int position) {
    if (datas != null) {
      // An out-of-range position throws from the list; null is returned only when no list has been
      // set.
      return datas.get(position);
    }
    return null;
  }

  @Override
  public int getGroupCount() {
    return getDatas().size();
  }


  @Override
  public GroupBean getGroupItem(int groupPosition) {
    // Returns null for every position, whatever the data holds.
    return null;
  }


  @Override
  public GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
    return null;
  }

  @Override
  public void onBindGroupViewHolder(GroupViewHolder holder, GroupBean groupBean, boolean isExpand) {

  }

  @Override
  public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
    return null;
  }

  @Override
  public void onBindChildViewHolder(ChildViewHolder holder, GroupBean groupBean, ChildBean
      childBean) {

  }

  public boolean isEmpty() {
    return datas == null || datas.isEmpty();
  }

  /***
   * 获取string
   */
  public final String getString(@StringRes int stringId) {
    // Needs a non-null context, as the constructors store it without checking.
    return context.getResources().getString(stringId);
  }



  //-------------------------------------------get 方法------------------------------------------

  public List<GroupBean> getDatas() {
    // When no list is set, a fresh empty list is returned on each call, so items added to it are
    // not kept by the adapter.
    return datas == null ? new ArrayList<>() : datas;
  }

  public Context getContext() {
    return context;
  }

  public OnAppListener.OnAdapterListener getListener() {
    return listener;
  }
}
