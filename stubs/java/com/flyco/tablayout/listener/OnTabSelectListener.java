// Stand-in for FlycoTabLayout (com.flyco.tablayout.listener.OnTabSelectListener): reports taps on tabs.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
