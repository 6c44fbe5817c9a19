/*
 * Shows the details of one question bank. The id and type come from the launching Intent. The
 * screen asks the presenter for the service phone number and for the detail record, and the
 * replies come back through httpOnSuccess. A detail reply fills two text views and builds three
 * tab fragments in a ViewPager. The tab layout and the pager each move the other when the
 * selection changes. The phone number is kept in mPhone and read by the click handler, which shows
 * it in a popup window.
 */
package com.jalreria.manfenxuetang.ui.activity.itembank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CustomTabBean;
import com.jalreria.manfenxuetang.bean.ItemBankDetailsBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.fragment.itembank.ItembankChapterFragment;
import com.jalreria.manfenxuetang.ui.fragment.itembank.ItembankSimulationFragment;
import com.jalreria.manfenxuetang.ui.fragment.itembank.ItembankTrueQuestionFragment;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.jalreria.manfenxuetang.ui.view.window.KeFuWindow;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.IFragment;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @des 题库详情 通用界面
 */
public class ItembankDetailsActivity extends BaseMvpActivity<CommonContract.View,CommonContract.Presenter> implements CommonContract.View, OnTabSelectListener, ViewPager.OnPageChangeListener {
  /**
   * Uses type 0, so initData later requests the details through TAG_MY_QUESTION_DETAILS.
   */
  public static Intent getIntent(Context context,int id) {
    return  getIntent( context, id,0);
  }

  /**
   * The type picks the detail endpoint in initData: 0 uses TAG_MY_QUESTION_DETAILS and 1 uses
   * TAG_GET_QUESTION_BANK_DETAIL; any other value sends no detail request. It is also passed on to
   * every tab fragment.
   */
  public static Intent getIntent(Context context, int id,int type) {
    Intent intent = new Intent(context, ItembankDetailsActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("type", type);
    return intent;
  }

  CommonTitleBar mCommonTitleBar;
  CommonTabLayout mSegmentTabLayout;
  ViewPager mViewPager;
  LjzFragmentAdapter mAdapter;
  ArrayList<IFragment> fragments;
  int mId, type;
  TextView tv1, tv2;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_itembank_details;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // If the extras are missing, id is -1 and type is 1; both factory methods always put a type,
    // so that default only applies to other launches.
    mId = getIntent().getIntExtra("id", -1);
    type = getIntent().getIntExtra("type", 1);
    // The presenter must be attached before initData runs, because every request method calls
    // getPresenter().
    setContract(this, new CommonPresenter(getContext()));
    initViews();
    initData();
  }

  /** 初始化 view */
  private void initViews() {
    mCommonTitleBar = findViewById(R.id.CommonTitleBar);
    tv1 = findViewById(R.id.tv1);
    tv2 = findViewById(R.id.tv2);
    mCommonTitleBar.setTitleText(getString(R.string.题库详情));
    mSegmentTabLayout = findViewById(R.id.SegmentTabLayout);
    mViewPager = findViewById(R.id.ViewPager);
    mSegmentTabLayout.setOnTabSelectListener(this);
    mViewPager.addOnPageChangeListener(this);
    setOnClick(R.id.keTV);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.keTV: {
        // The popup is created on the first tap and reused on later taps.
        if (mKeFuWindow == null) {
          mKeFuWindow = new KeFuWindow(getContext());
        }
        // If no phone number has arrived yet, the user gets a toast, the number is requested again
        // and the popup is not shown for this tap; a later tap can show it once httpOnSuccess has
        // stored the number.
        if (StringTools.isNull(mPhone)) {
          ToastUtils.show("服务电话为空 请稍候再试");
          requestServicePhone();
          return;
        }
        mKeFuWindow.setData(mPhone);
        mKeFuWindow.showPopupWindow();
        break;
      }
    }
  }

  String mPhone;
  KeFuWindow mKeFuWindow;

  /**
   * Sends no parameters; the reply is handled in the TAG_SERVICE_PHONE branch of httpOnSuccess.
   */
  private void requestServicePhone() {
    HashMap<String, Object> map = new HashMap<>();
    getPresenter().getData(ApiRequestTask.TAG_SERVICE_PHONE, map, false);
  }

  /** 请求数据 */
  private void requestData() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("id", mId);
    getPresenter().getData(ApiRequestTask.TAG_MY_QUESTION_DETAILS, map, false);
  }

  /** 请求数据 */
  private void requestData2() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("id", mId);
    getPresenter().getData(ApiRequestTask.TAG_GET_QUESTION_BANK_DETAIL, map, false);
  }

  /**
   * The phone request is always sent first. The detail request depends on type, and with any type
   * other than 0 or 1 the tabs are never built.
   */
  private void initData() {
    requestServicePhone();
    switch (type) {
      case 0:
        requestData();
        break;
      case 1:
        requestData2();
        break;
    }
  }

  /** 设置数据 */
  private void setData(ItemBankDetailsBean bean) {
    tv1.setText(bean.getCate_title());
    tv2.setText("有效期：" + bean.getEffective_at());
    ArrayList<CustomTabEntity> data = new ArrayList<>();
    data.add(new CustomTabBean("章节题库"));
    data.add(new CustomTabBean("模拟试题"));
    data.add(new CustomTabBean("历年真题"));
    mSegmentTabLayout.setTabData(data);
    fragments = new ArrayList<>();
    {
      ItembankChapterFragment fragment = new ItembankChapterFragment();
      Bundle b = BundleUtils.putInt(bean.getCate());
      b.putInt("type",type);
      fragment.setArguments(b);
      fragments.add(fragment);
    }
    {
      ItembankSimulationFragment fragment = new ItembankSimulationFragment();
      Bundle b = BundleUtils.putInt(bean.getCate());
      b.putInt("type",type);
      fragment.setArguments(b);
      fragments.add(fragment);
    }
    {
      ItembankTrueQuestionFragment fragment = new ItembankTrueQuestionFragment();
      Bundle b = BundleUtils.putInt(bean.getCate());
      b.putInt("type",type);
      fragment.setArguments(b);
      fragments.add(fragment);
    }
    // With three pages, a limit of 3 keeps every page alive, since no page is more than two away
    // from the current one.
    mViewPager.setOffscreenPageLimit(3);
    mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getSupportFragmentManager()));
    mAdapter.setData(fragments, mViewPager);
    mViewPager.setCurrentItem(0);
  }

  @Override
  public void httpOnSuccess(int requestId, JsonElement src, String msg) {
    switch (requestId) {
      case ApiRequestTask.TAG_SERVICE_PHONE: {
        // Expects a JSON object whose "content" member holds the phone number as a string.
        mPhone = src.getAsJsonObject().get("content").getAsString();
        break;
      }
      case ApiRequestTask.TAG_MY_QUESTION_DETAILS:
      case ApiRequestTask.TAG_GET_QUESTION_BANK_DETAIL: {
        // Both detail endpoints are parsed into the same bean. A null result shows a toast and
        // leaves the views as they are.
        ItemBankDetailsBean bean = JsonTools.fromJson(src, ItemBankDetailsBean.class);
        if (bean == null) {
          ToastUtils.show("服务器数据异常 请稍候再试");
        } else {
          setData(bean);
        }
        break;
      }

    }
  }

  /**
   * Failures from every request are ignored, so the screen stays as it was and no message is
   * shown.
   */
  @Override
  public void httpOnError(int requestId, int errorCode, String errorMsg) {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onTabSelect(int position) {
    // Keeps the pager on the tapped tab; onPageSelected then echoes the same position back to the
    // tab layout.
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
    // Swiping the pager updates the highlighted tab, closing the loop with onTabSelect.
    mSegmentTabLayout.setCurrentTab(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
