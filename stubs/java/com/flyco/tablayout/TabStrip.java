// Stand-in for FlycoTabLayout (com.flyco.tablayout): the shared part of the stand-in CommonTabLayout,
// SegmentTabLayout and SlidingTabLayout (not a class of the real library). A horizontally scrolling row of
// TextView tabs; a tap selects the tab and reports onTabSelect, or onTabReselect for the tab already selected.
// setCurrentTab only changes the selection and does not call the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

abstract class TabStrip extends HorizontalScrollView {
    final LinearLayout mTabs;
    private int mCurrentTab;
    private boolean mSpaceEqual;
    private OnTabSelectListener mListener;

    /**
     * The attributes are only passed to the view constructor. Unlike FlycoTabLayout, which reads
     * its tl_ styling attributes and draws an indicator, this stub uses fixed colours, sizes and
     * padding and draws no indicator.
     */
    TabStrip(Context context, AttributeSet attrs, boolean spaceEqual) {
        super(context, attrs);
        mSpaceEqual = spaceEqual;
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** 重建标签; icons 为 null 或 0 时不显示图标 */
    void setTabs(String[] titles, int[][] icons) {
        mTabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTag(icons == null ? null : icons[i]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            mTabs.addView(tab);
        }
        setTabSpaceEqual(mSpaceEqual);
        mCurrentTab = Math.max(0, Math.min(mCurrentTab, titles.length - 1));
        updateTabs();
    }

    /** 点击标签: 默认切换选中并通知监听 */
    void onTabClick(int position) {
        if (position == mCurrentTab) {
            if (mListener != null) {
                mListener.onTabReselect(position);
            }
        } else {
            setCurrentTab(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        }
    }

    void notifySelect(int position) {
        if (mListener != null) {
            mListener.onTabSelect(position);
        }
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabs();
        final View tab = mTabs.getChildAt(currentTab);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** true: 标签等分宽度; false: 标签按文字宽度排列, 超出时可横向滚动 */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        mSpaceEqual = tabSpaceEqual;
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = mTabs.getChildAt(i);
            tab.setPadding(padding, 0, padding, 0);
            tab.setLayoutParams(tabSpaceEqual ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            boolean selected = i == mCurrentTab;
            styleTab(tab, selected);
            int[] icons = (int[]) tab.getTag();
            if (icons != null) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, selected ? icons[0] : icons[1], 0, 0);
            }
        }
    }

    /** 选中: 蓝色加粗; 未选中: 灰色 */
    void styleTab(TextView tab, boolean selected) {
        tab.setTextColor(selected ? 0xff3699ff : 0xff666666);
        tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    int getCurrent() {
        return mCurrentTab;
    }
}
