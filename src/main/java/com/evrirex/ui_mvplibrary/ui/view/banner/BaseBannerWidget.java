/*
 * Auto-rotating banner: onCreate inflates a ViewPager and a dot row and wires a BasePagerAdapter
 * that asks the subclass for page views. setData hands the list to the adapter, rebuilds one dot
 * per item, selects page 0 and restarts the timer; nextPage then turns one page every DELAY ms
 * while attached with more than one item, and each page change re-colours the dots.
 */
package com.evrirex.ui_mvplibrary.ui.view.banner;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrirex.ui_mvplibrary.R;
import com.evrirex.ui_mvplibrary.ui.view.BaseViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的 banner：ViewPager + 底部指示点。
 * 子类提供每页的 view（getItemView）、指示点 view 和选中/未选中的背景
 */
public abstract class BaseBannerWidget<T> extends BaseViewGroup {

  private static final long DELAY = 3000; //轮播间隔

  private ViewPager mViewPager;
  private LinearLayout mDotRoot;
  private BasePagerAdapter<T> mAdapter;
  private List<T> datas;

  /**
   * Reposts itself after each turn, so one posted instance keeps the rotation going; the modulo
   * wraps the last page to the first, e.g. page 2 of 3 goes to (2+1)%3 = 0.
   */
  private final Runnable nextPage = new Runnable() {
    @Override
    public void run() {
      int count = getDatas().size();
      if (count > 1) {
        mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
        postDelayed(this, DELAY);
      }
    }
  };

  public BaseBannerWidget(Context context) {
    super(context);
  }

  public BaseBannerWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BaseBannerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onCreate(Context context) {
    inflate(context, R.layout.libs_view_banner, this);
    // These fields have no initializers, so the values set here during the super constructor
    // survive.
    mViewPager = findViewById(R.id.bannerViewPager);
    mDotRoot = findViewById(R.id.bannerDotRoot);
    mViewPager.setAdapter(mAdapter = new BasePagerAdapter<T>() {
      @Override
      protected View getItemView(int position, View convertView, ViewGroup parent) {
        return BaseBannerWidget.this.getItemView(position, convertView, parent);
      }
    });
    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        selectDot(position);
      }
    });
  }

  /*** position 为数据下标 */
  protected abstract View getItemView(int position, View convertView, ViewGroup parent);

  /*** 一个指示点的 view */
  protected abstract View buildSelectorDot();

  /*** 指示点未选中时的背景 drawable */
  protected abstract int buildSelectorDotCheckFalse();

  /*** 指示点选中时的背景 drawable */
  protected abstract int buildSelectorDotCheckTrue();

  public List<T> getDatas() {
    // Lazily creates an empty list so callers never get null, even after setData(null).
    if (datas == null) {
      datas = new ArrayList<>();
    }
    return datas;
  }

  /*** 重建页面和指示点，并重新开始轮播 */
  public void setData(List<T> datas) {
    // The caller's list is kept and shared with the adapter, not copied.
    this.datas = datas;
    mAdapter.setData(getDatas());
    mDotRoot.removeAllViews();
    int margin = dip2px(3);
    for (int i = 0; i < getDatas().size(); i++) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setMargins(margin, 0, margin, 0);
      mDotRoot.addView(buildSelectorDot(), params);
    }
    // Dot 0 is selected directly as well, because the pager reports no selection when it is
    // already on page 0.
    mViewPager.setCurrentItem(0, false);
    selectDot(0);
    startAutoScroll();
  }

  private void selectDot(int position) {
    for (int i = 0; i < mDotRoot.getChildCount(); i++) {
      mDotRoot.getChildAt(i).setBackgroundResource(
          i == position ? buildSelectorDotCheckTrue() : buildSelectorDotCheckFalse());
    }
  }

  private void startAutoScroll() {
    // Removing first keeps at most one pending runnable, so repeated setData or attach calls don't
    // speed up the rotation; when not yet attached, onAttachedToWindow starts it later.
    removeCallbacks(nextPage);
    if (getDatas().size() > 1 && ViewCompat.isAttachedToWindow(this)) {
      postDelayed(nextPage, DELAY);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    startAutoScroll();
  }

  @Override
  protected void onDetachedFromWindow() {
    // Stops the timer so no page turns are posted while the view is off screen.
    removeCallbacks(nextPage);
    super.onDetachedFromWindow();
  }
}
