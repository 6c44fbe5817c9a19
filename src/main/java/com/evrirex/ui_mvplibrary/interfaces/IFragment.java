/*
 * A page that exposes its support Fragment and is told when it becomes visible or hidden.
 */
package com.evrirex.ui_mvplibrary.interfaces;

import android.support.v4.app.Fragment;

/**
 * 懒加载 fragment（LjzFragmentAdapter 使用）
 */
public interface IFragment {

    Fragment getFragment();

    /*** 是否为当前显示页；第一次显示时加载数据 */
    void onFragmentVisible(boolean visible);
}
