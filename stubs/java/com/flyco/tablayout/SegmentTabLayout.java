// Stand-in for FlycoTabLayout (com.flyco.tablayout.SegmentTabLayout): equal-width segmented tabs from a title
// array; the selected segment is filled, selected by tapping or by setCurrentTab.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class SegmentTabLayout extends TabStrip {
    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, true);
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) getResources().getDisplayMetrics().density, 0xff3699ff);
        mTabs.setBackground(frame);
    }

    public void setTabData(String[] titles) {
        setTabs(titles, null);
    }

    @Override
    void styleTab(TextView tab, boolean selected) {
        tab.setTextColor(selected ? 0xffffffff : 0xff3699ff);
        tab.setBackgroundColor(selected ? 0xff3699ff : 0);
    }
}
