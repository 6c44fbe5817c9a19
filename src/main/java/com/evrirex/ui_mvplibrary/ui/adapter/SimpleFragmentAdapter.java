/*
 * Serves a ViewPager from a list of fragments through FragmentPagerAdapter, which keeps each
 * fragment instance once it is created.
 */
package com.evrirex.ui_mvplibrary.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 fragment 适配器（fragment 一直保留）
 */
public class SimpleFragmentAdapter extends FragmentPagerAdapter {

  private List<Fragment> fragments = new ArrayList<>();

  public SimpleFragmentAdapter(FragmentManager fm) {
    super(fm);
  }

  /*** 可在 setAdapter 之后调用，内部会 notifyDataSetChanged */
  public void setData(List<Fragment> fragments) {
    // Null becomes an empty list; otherwise the caller's list is kept. The notify lets a pager
    // already using this adapter recount its pages.
    this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    notifyDataSetChanged();
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }
}
