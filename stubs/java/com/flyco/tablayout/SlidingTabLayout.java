// Stand-in for FlycoTabLayout (com.flyco.tablayout.SlidingTabLayout): tabs bound to a ViewPager. A tap moves the
// pager (and reports onTabSelect), a page change selects the matching tab; scrolls when the tabs are wider
// than the view.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabStrip {
    private ViewPager mViewPager;
    private final ViewPager.SimpleOnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentTab(position);
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    /** titles 的个数须与 ViewPager 的页数一致 */
    public void setViewPager(ViewPager vp, String[] titles) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length != vp.getAdapter().getCount()) {
            throw new IllegalStateException("Titles length must be the same as the page count !");
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = vp;
        vp.addOnPageChangeListener(mPageListener);
        setTabs(titles, null);
        setCurrentTab(vp.getCurrentItem());
    }

    @Override
    void onTabClick(int position) {
        if (position == getCurrent() || mViewPager == null) {
            super.onTabClick(position);
        } else {
            mViewPager.setCurrentItem(position);
            notifySelect(position);
        }
    }
}
