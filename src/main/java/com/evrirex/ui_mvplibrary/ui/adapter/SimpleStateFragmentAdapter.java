/*
 * Serves a ViewPager from a fragment list through FragmentStatePagerAdapter, which keeps only the
 * saved state of pages that go out of view.
 */
package com.evrirex.ui_mvplibrary.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 同 SimpleFragmentAdapter，但离开的页面只保存状态（页数多时用）。
 * 持有传入的列表本身：调用者从列表中删掉页面后 notifyDataSetChanged 即可
 */
public class SimpleStateFragmentAdapter extends FragmentStatePagerAdapter {

  private List<Fragment> fragments = new ArrayList<>();

  public SimpleStateFragmentAdapter(FragmentManager fm) {
    super(fm);
  }

  public void setData(List<Fragment> fragments) {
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

  /*** 页面可能被删除，刷新时全部重建 */
  @Override
  public int getItemPosition(Object object) {
    // POSITION_NONE makes the pager treat every current page as gone on notifyDataSetChanged, so
    // each page is fetched again through getItem.
    return POSITION_NONE;
  }
}
