/*
 * Lists course categories as tabs, one list page per category. onCreate binds the title bar, tab
 * strip and pager first, then sends request 19. When the category list arrives,
 * initSlidingTabLayout builds one CurriculumListFragment per category, gives it the category id as
 * arguments, and attaches tabs and pages in the same order.
 */
package com.jalreria.manfenxuetang.ui.activity.curriculum;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CurriculumCateBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.fragment.CurriculumListFragment;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.IFragment;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class CurriculumActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    CommonTitleBar mCommonTitleBar;

    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;
    List<IFragment> mIFragments;
    LjzFragmentAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_curriculum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContract(this, new CommonPresenter(getContext()));
        initViews();

        // Sent only after initViews, because the response handler writes straight into
        // mSlidingTabLayout and mViewPager.
        getPresenter().getData(ApiRequestTask.TAG_COURSE_CATE, false);
    }

    private void initViews() {
        mCommonTitleBar = findViewById(R.id.CommonTitleBar);
        mCommonTitleBar.setTitleText(getString(R.string.更多课程));

        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        mViewPager = findViewById(R.id.ViewPager);
    }

    /**
     * Position i in the fragment list, title i and category i stay aligned because both lists grow
     * in the same loop. Each fragment receives its category id through the Bundle from
     * BundleUtils.putInt.
     */
    private void initSlidingTabLayout(List<CurriculumCateBean> datas) {

        List<String> titles = new ArrayList<>();

        mIFragments = new ArrayList<>();
        for (CurriculumCateBean bean : datas) {
            IFragment fragment = new CurriculumListFragment();
            fragment.getFragment().setArguments(BundleUtils.putInt(bean.getId()));

            mIFragments.add(fragment);
            titles.add(bean.getTitle());
        }

        // Tabs take their width from their titles instead of splitting the strip equally.
        mSlidingTabLayout.setTabSpaceEqual(false);
        // Keeps up to five pages on each side of the current one alive, so swiping between nearby
        // categories does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(5);//预加载
        mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getSupportFragmentManager()));
        // The adapter is attached before setData, and the tab strip is bound only afterwards, so
        // setViewPager sees the populated pages that match the titles array.
        mAdapter.setData(mIFragments, mViewPager);

        mSlidingTabLayout.setViewPager(mViewPager, titles.toArray(new String[0]));
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String error) {

    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String message) {
        if (requestCode == ApiRequestTask.TAG_COURSE_CATE) {
            initSlidingTabLayout(JsonTools.fromJson(data, new TypeToken<List<CurriculumCateBean>>() {
            }));
        }
    }
}
