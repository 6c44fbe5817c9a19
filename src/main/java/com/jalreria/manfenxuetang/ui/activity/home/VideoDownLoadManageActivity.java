/*
 * Two-tab screen for video downloads: page 0 lists items still caching and page 1 finished
 * downloads, shown in a ViewPager tied to a segment tab bar. Tab selection drives the pager,
 * swipes drive the tab, and the back button closes the screen. initViews binds the fields and
 * attaches listeners before initData fills tabs and pages, since initData uses those fields.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.ui.fragment.home.VideoDownLoadCompleteFragment;
import com.jalreria.manfenxuetang.ui.fragment.home.VideoDownLoadIngFragment;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.SimpleFragmentAdapter;

import java.util.ArrayList;

/**
 * 视频缓存下载
 */
public class VideoDownLoadManageActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnTabSelectListener, ViewPager.OnPageChangeListener {

    SegmentTabLayout mSegmentTabLayout;
    ViewPager mViewPager;
    SimpleFragmentAdapter mAdapter;
    ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initViews();
        initData();
    }

    private void initData() {
        // Titles in order "缓存中" then "已下载"; each index must match the fragment at the same
        // position below.
        mSegmentTabLayout.setTabData(new String[]{"缓存中", "已下载"});

        fragments = new ArrayList<>();
        fragments.add(new VideoDownLoadIngFragment());
        fragments.add(new VideoDownLoadCompleteFragment());

        // Two pages with a limit of 2 keep both fragments alive while the user switches between
        // them.
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mAdapter.setData(fragments);
        // The screen always opens on the caching page.
        mViewPager.setCurrentItem(0);

    }

    private void initViews() {
        mSegmentTabLayout = findViewById(R.id.SegmentTabLayout);
        mViewPager = findViewById(R.id.ViewPager);
        mSegmentTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(this);
        setOnClick(R.id.backButton);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {

    }

    @Override
    public void httpOnError(int code, int error, String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_cache;
    }

    @Override
    public void onTabSelect(int position) {
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirror of onTabSelect: swiping to page 1 also selects tab 1, keeping the bar and pager
        // in step.
        mSegmentTabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
