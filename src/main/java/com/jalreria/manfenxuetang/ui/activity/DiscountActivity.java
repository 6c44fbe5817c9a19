/*
 * Shows a titled screen with four swipeable tabs, one fragment per tab. onCreate finds the views
 * first and then builds the pages, because initSlidingTabLayout uses the ViewPager and tab layout
 * that initViews looks up. Each page is a DiscountFramgent told which tab it is through an int
 * argument. The tab strip takes its labels from the same list, so page order and label order
 * match.
 */
package com.jalreria.manfenxuetang.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.ui.fragment.DiscountFramgent;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.ui_mvplibrary.interfaces.IFragment;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> {

    CommonTitleBar mCommonTitleBar;
    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;
    LjzFragmentAdapter mAdapter;
    List<IFragment> mIFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
        this.initSlidingTabLayout();
    }

    private void initViews() {
        this.mCommonTitleBar = this.findViewById(R.id.CommonTitleBar);
        this.mCommonTitleBar.setTitleText(getString(R.string.优惠卷));

        this.mSlidingTabLayout = this.findViewById(R.id.SlidingTabLayout);
        this.mViewPager = this.findViewById(R.id.ViewPager);
    }

    private void initSlidingTabLayout() {
        List<String> tabs = new ArrayList<>();
        // Each CommonBean pairs an id (1 to 4) with a tab label. The id becomes the fragment's
        // argument and the label the tab title, so adding a bean adds both a page and a tab.
        final List<CommonBean> commonBeans = new ArrayList<CommonBean>() {
            {
                add(new CommonBean(1, "待领取", "", false));
                add(new CommonBean(2, "待使用", "", false));
                add(new CommonBean(3, "已使用", "", false));
                add(new CommonBean(4, "已过期", "", false));
            }
        };
        this.mIFragments = new ArrayList<>();
        for (CommonBean mCommonBean : commonBeans) {
            DiscountFramgent mIFragment = new DiscountFramgent();
            mIFragment.getFragment().setArguments(BundleUtils.putInt(mCommonBean.getId()));
            this.mIFragments.add(mIFragment);
            tabs.add(mCommonBean.getText());
        }
        this.mSlidingTabLayout.setTabSpaceEqual(true);
        // With four pages the farthest neighbour is three away, so a limit of 4 keeps every page
        // alive while swiping instead of tearing fragments down and rebuilding them.
        this.mViewPager.setOffscreenPageLimit(4);
        this.mViewPager.setAdapter(this.mAdapter = new LjzFragmentAdapter(this.getSupportFragmentManager()));
        // The pager gets its fragments before the tab layout is bound, so the titles passed next
        // line up one-to-one with the pager's pages.
        this.mAdapter.setData(this.mIFragments, this.mViewPager);
        this.mSlidingTabLayout.setViewPager(this.mViewPager, tabs.toArray(new String[]{}));
        this.mViewPager.setCurrentItem(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_curriculum;
    }

}
