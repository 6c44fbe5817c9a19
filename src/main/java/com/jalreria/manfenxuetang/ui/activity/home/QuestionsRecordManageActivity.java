/*
 * Two-tab screen for question records: page 0 lists unanswered questions and page 1 answered ones,
 * held in a ViewPager kept in step with a segment tab bar. Selecting a tab moves the pager and
 * swiping moves the tab. Each time the screen returns to view after being stopped, it posts one
 * EventQuestionsBean on the default EventBus, telling listeners the screen is visible again; the
 * first launch posts nothing.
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
import com.jalreria.manfenxuetang.bean.EventQuestionsBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.ui.fragment.home.QuestionsRecordCompleteFragment;
import com.jalreria.manfenxuetang.ui.fragment.home.QuestionsRecordIngFragment;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.SimpleFragmentAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class QuestionsRecordManageActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnTabSelectListener, ViewPager.OnPageChangeListener {

    SegmentTabLayout mSegmentTabLayout;
    ViewPager mViewPager;
    SimpleFragmentAdapter mAdapter;
    ArrayList<Fragment> fragments;
    /**
     * 1 from onStop until the next onResume, otherwise 0; a new instance starts at 0.
     */
    int onResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initViews();
        initData();
    }

    private void initViews() {
        mSegmentTabLayout = findViewById(R.id.SegmentTabLayout);
        mViewPager = findViewById(R.id.ViewPager);
        mSegmentTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(this);
        setOnClick(R.id.backButton);
    }

    private void initData() {

        // Tab titles by index, 0 for unanswered and 1 for answered; this order must match the
        // fragments list below.
        mSegmentTabLayout.setTabData(new String[]{"未答复", "已答复"});

        fragments = new ArrayList<>();
        fragments.add(new QuestionsRecordIngFragment());
        fragments.add(new QuestionsRecordCompleteFragment());

        // With only two pages and a limit of 2, neither fragment is torn down when the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new SimpleFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mAdapter.setData(fragments);
        mViewPager.setCurrentItem(0);

    }

    @Override
    protected void onStop() {
        super.onStop();
        onResume = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: on first launch the flag is 0, so nothing is posted; after leaving, onStop sets
        // 1, and on return this resets it to 0 and posts once, so each return posts exactly one
        // event.
        if (onResume == 1) {
            onResume = 0;
            EventBus.getDefault().post(new EventQuestionsBean(0));
        }

    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {

    }

    @Override
    public void httpOnError(int code, int error, String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questions_record_manage;
    }

    @Override
    public void onTabSelect(int position) {
        // onTabSelect and onPageSelected call each other's setters, so the tab bar and pager stay
        // on the same index.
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
        mSegmentTabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                // The back button only closes this screen; no state is saved.
                finish();
                break;
        }
    }
}
