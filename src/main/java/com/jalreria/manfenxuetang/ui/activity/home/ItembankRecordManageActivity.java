/*
 * Shows a user's question-bank records in two tabs, chapter records and paper records, each an
 * ItembankRecordFragment inside a ViewPager that stays in step with a segmented tab bar. An edit
 * button switches between a normal mode and a delete mode. Each mode change, and each select-all
 * toggle, is pushed to both fragments. The confirm button gathers the selected records from both
 * tabs into one removal request sent through the presenter. When that request succeeds, the
 * activity clicks its own edit button to flip the mode again.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.ItembankRecordBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.fragment.home.ItembankRecordFragment;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.SimpleFragmentAdapter;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own MVP view, tab listener and page listener, so it receives network callbacks as
 * well as tab and page changes.
 */
public class ItembankRecordManageActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnTabSelectListener, ViewPager.OnPageChangeListener {
    SegmentTabLayout mSegmentTabLayout;
    ViewPager mViewPager;
    TextView deleteButton, confirmButton;
    CheckBox checkBox;
    View deleteLayout;
    SimpleFragmentAdapter mAdapter;
    ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this view to a CommonPresenter, which onClick later reaches through
        // getPresenter().
        setContract(this, new CommonPresenter(getContext()));
        // initViews must run before initData, because initData and setDeleteState use the tab bar,
        // pager, checkbox, edit button and delete layout found here.
        initViews();
        initData();
    }

    private void initViews() {
        mSegmentTabLayout = findViewById(R.id.SegmentTabLayout);
        mViewPager = findViewById(R.id.ViewPager);
        // Together with onPageSelected, this keeps tab and page in sync both ways: choosing a tab
        // moves the pager, and swiping the pager moves the tab.
        mSegmentTabLayout.setOnTabSelectListener(this);
        mViewPager.addOnPageChangeListener(this);

        deleteButton = findViewById(R.id.deleteButton);
        deleteLayout = findViewById(R.id.deleteLayout);
        checkBox = findViewById(R.id.checkBox);
        confirmButton = findViewById(R.id.confirmButton);
        // Clicks on these three ids are routed to onClick.
        setOnClick(R.id.backButton, R.id.deleteButton, R.id.confirmButton);
    }

    /**
     * 初始化数据*
     */
    private void initData() {
        mSegmentTabLayout.setTabData(new String[]{"章节记录", "试卷记录"});
        fragments = new ArrayList<>();
        ItembankRecordFragment itembankRecordFragment1 = new ItembankRecordFragment();
        // The int argument separates the two record kinds. Fragment order matches the tab titles,
        // so tab 0 holds argument 1 and tab 1 holds argument 2.
        itembankRecordFragment1.setArguments(BundleUtils.putInt(1));
        fragments.add(itembankRecordFragment1);//章节记录
        ItembankRecordFragment itembankRecordFragment2 = new ItembankRecordFragment();
        itembankRecordFragment2.setArguments(BundleUtils.putInt(2));
        fragments.add(itembankRecordFragment2);//试卷记录

        // With two pages, a limit of 2 keeps both fragments attached, so neither is torn down when
        // the other is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter = new SimpleFragmentAdapter(getSupportFragmentManager()));
        mAdapter.setData(fragments);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Select-all applies to both fragments, not only the visible tab, and its label switches
        // between select-all and invert.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox.setText("反选");
                } else {
                    checkBox.setText("全选");
                }
                for (Fragment fragment : fragments) {
                    ((ItembankRecordFragment) fragment).setChecked(isChecked);
                }
            }
        });
        // Starts in normal mode. This runs after fragments is filled, so the guard in
        // setDeleteState passes.
        setDeleteState(0);
    }

    int deleteState;

    public void setDeleteState(int state) {
        // Calls made before initData fills the list return here without storing the state.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        this.deleteState = state;
        // A value other than 0 or 1 leaves the label and layout unchanged, but it is still stored
        // and passed to the fragments.
        switch (state) {
            case 0:
                deleteButton.setText("编辑");
                deleteLayout.setVisibility(View.GONE);
                break;
            case 1:
                deleteButton.setText("取消");
                deleteLayout.setVisibility(View.VISIBLE);
                break;
        }
        for (Fragment fragment : fragments) {
            ((ItembankRecordFragment) fragment).setDeleteState(state);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton://返回
                finish();
                break;
            case R.id.deleteButton://编辑
                // Toggles the mode: 0 becomes 1, and any other value becomes 0.
                setDeleteState(deleteState == 0 ? 1 : 0);
                break;
            case R.id.confirmButton://确定
                if (fragments == null) {
                    return;
                }
                // Merges selections across both tabs into one request. For example, 2 chapter
                // records plus 1 paper record are sent as 3 ids.
                List<ItembankRecordBean> list = new ArrayList<>();
                for (Fragment fragment : fragments) {
                    list.addAll(((ItembankRecordFragment) fragment).getSelItembankRecordBean());
                }
                if (list.size() == 0) {
                    ToastUtils.show("请选中需要删除的记录");
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    // The ids go as one JSON array string; detail ids 5 and 9 become "[5,9]".
                    map.put("detail_ids", getIds(list));
                    getPresenter().getData(ApiRequestTask.TAG_REMOVE_RECORD, map);
                }
                break;
        }
    }

    /**
     * Keeps the order of the selected records and does not remove duplicate ids.
     */
    private String getIds(List<ItembankRecordBean> data) {
        List<Integer> list = new ArrayList<>();
        for (ItembankRecordBean itembankRecordBean : data) {
            list.add(itembankRecordBean.getDetail_id());
        }
        return JsonTools.toJSON(list);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {
        switch (requestCode) {
            case ApiRequestTask.TAG_REMOVE_RECORD://删除记录
                // The simulated click goes through the deleteButton case of onClick and flips
                // deleteState, so a removal sent from delete mode (1) returns the screen to normal
                // mode (0).
                deleteButton.performClick();//切换编辑状态
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int code, String msg) {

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

    /**
     * Fires after a swipe and moves the segmented tab to match the page.
     */
    @Override
    public void onPageSelected(int position) {
        mSegmentTabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_itembank_record_manage;
    }
}
