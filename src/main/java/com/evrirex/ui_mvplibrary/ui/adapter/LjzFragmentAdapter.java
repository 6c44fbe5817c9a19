/*
 * Feeds a ViewPager with fragments taken from IFragment wrappers and keeps each wrapper told
 * whether it is the selected page, so fragments can put off loading until they are first shown.
 * Selection changes arrive through a page-change listener registered on the pager passed to
 * setData.
 */
package com.evrirex.ui_mvplibrary.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.evrirex.ui_mvplibrary.interfaces.IFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 懒加载 fragment 的适配器：页面切换时告诉每个 IFragment 它是否为当前页，
 * 当前页第一次显示时才加载数据
 */
public class LjzFragmentAdapter extends SimpleFragmentAdapter {

  private List<? extends IFragment> iFragments = new ArrayList<>();

  private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
    @Override
    public void onPageSelected(int position) {
      notifyVisible(position);
    }
  };

  public LjzFragmentAdapter(FragmentManager fm) {
    super(fm);
  }

  /*** 在 setAdapter 之后调用；viewPager 用来监听页面切换 */
  public void setData(List<? extends IFragment> iFragments, ViewPager viewPager) {
    this.iFragments = iFragments == null ? new ArrayList<IFragment>() : iFragments;
    List<Fragment> fragments = new ArrayList<>();
    for (IFragment iFragment : this.iFragments) {
      fragments.add(iFragment.getFragment());
    }
    setData(fragments);
    // Removing the listener first keeps repeated setData calls from registering it twice.
    viewPager.removeOnPageChangeListener(pageChangeListener);
    viewPager.addOnPageChangeListener(pageChangeListener);
    // The page already current is reported at once instead of waiting for a page change.
    notifyVisible(viewPager.getCurrentItem());
  }

  private void notifyVisible(int position) {
    for (int i = 0; i < iFragments.size(); i++) {
      // For position 1 of three pages, the calls receive false, true, false.
      iFragments.get(i).onFragmentVisible(i == position);
    }
  }
}
