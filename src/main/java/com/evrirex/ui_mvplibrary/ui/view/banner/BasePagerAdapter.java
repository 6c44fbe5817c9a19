/*
 * PagerAdapter whose page keys are the page views themselves: instantiateItem builds a page
 * through getItemView, handing over a view removed earlier when one is queued, and destroyItem
 * queues each removed view for that reuse.
 */
package com.evrirex.ui_mvplibrary.ui.view.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * ViewPager 的 view 适配器：子类在 getItemView 里创建或复用（convertView）页面
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

  private List<T> data;
  private final LinkedList<View> recycledViews = new LinkedList<>(); //移除的页面，供复用

  public BasePagerAdapter() {
  }

  /*** position 为数据下标；convertView 为可复用的页面，可能为 null */
  protected abstract View getItemView(int position, View convertView, ViewGroup parent);

  public List<T> getData() {
    return data;
  }

  /*** 可在 setAdapter 之后调用，data 可为 null */
  public void setData(List<T> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return data == null ? 0 : data.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the view as its key, so an identity comparison is enough.
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // poll returns null when the queue is empty, which reaches getItemView as a null convertView.
    View view = getItemView(position, recycledViews.poll(), container);
    container.addView(view);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    View view = (View) object;
    container.removeView(view);
    recycledViews.add(view);
  }

  /*** 数据变化后所有页面重新创建 */
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }
}
