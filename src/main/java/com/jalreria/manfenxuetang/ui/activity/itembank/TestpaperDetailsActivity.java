/*
 * Shows one test paper as a single-row list. Load-more is turned off and nextPage always returns
 * false. The paper is fetched with TAG_GET_TEST_QUESTIONS using the id from the Intent. The clicks
 * on tv1 and tv2 open the answer screen with mode 0 or mode 1 and pass chapter_type and the id.
 * Both clicks need mTestpaperDetailsBean, which newItems sets on every reply. A failed or
 * unparsable reply clears it, and the buttons then show a toast until a refresh succeeds.
 */
package com.jalreria.manfenxuetang.ui.activity.itembank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.TestpaperDetailsBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.itembank.TestpaperDetailsAdapter;
import com.jalreria.manfenxuetang.ui.view.navigation.TestpaperDetailsNavigation;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.INavigationBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @des 试卷详情
 */
public class TestpaperDetailsActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
  /**
   * chapterType comes before id in the parameter list, but the extras are stored under "id" and
   * "chapter_type".
   */
  public static Intent getIntent(Context context, int chapterType, int id) {
    Intent intent = new Intent(context, TestpaperDetailsActivity.class);
    intent.putExtra("id", id);
    intent.putExtra("chapter_type", chapterType);
    return intent;
  }

  int mId, chapter_type;
  TestpaperDetailsBean mTestpaperDetailsBean;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both values default to -1 when the extra is missing, and are passed unchanged to the answer
    // screen.
    mId = getIntent().getIntExtra("id", -1);
    chapter_type = getIntent().getIntExtra("chapter_type", -1);
    setContract(this, new CommonPresenter(getContext()));
    // Only one record exists, so only pull-to-refresh can reload it.
    mRefreshLayout.setEnableLoadMore(false);
    mITitleBar.setTitleText(getText(R.string.试卷详情));
    setOnClick(R.id.tv1, R.id.tv2);
  }

  /** 构造数据 */
  private List<CommonItem> newItems(TestpaperDetailsBean bean) {
    // Stored even when bean is null, which clears the earlier paper and blocks both buttons again.
    mTestpaperDetailsBean = bean;
    List<CommonItem> items = new ArrayList<>();
    if (bean == null) {
      return items;
    }
    // A valid bean always gives exactly one type-1 row.
    items.add(new CommonItem(bean, 1));
    return items;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.tv1: {
        // Stops the jump until a paper has loaded.
        if (mTestpaperDetailsBean == null) {
          ToastUtils.show("试题为空! 请下拉刷新后重试");
          return;
        }
        // The two buttons differ only in the second argument, 0 here and 1 for tv2.
        PageJumpManage.jumpAnswerAct(getContext(), 0, chapter_type, mId);
        break;
      }
      case R.id.tv2: {
        if (mTestpaperDetailsBean == null) {
          ToastUtils.show("试题为空! 请下拉刷新后重试");
          return;
        }
        PageJumpManage.jumpAnswerAct(getContext(), 1, chapter_type, mId);
        break;
      }
    }
  }

  @Override
  protected boolean nextPage(List<CommonItem> lists) {
    return false;
  }

  @Override
  protected void request(int pageIndex, int pageSize) {
    HashMap<String, Object> map = new HashMap<>();
    // The id is sent under "detail_id". The paging arguments are not used.
    map.put("detail_id", mId);
    getPresenter().getData(ApiRequestTask.TAG_GET_TEST_QUESTIONS, map);
  }

  @Override
  protected boolean showErrorPage() {
    return true;
  }

  @Override
  protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
    return new TestpaperDetailsAdapter(getContext());
  }

  @Override
  protected INavigationBar buildNavigationBar() {
    return new TestpaperDetailsNavigation(getContext());
  }

  @Override
  protected ITitleBar buildTitleBar() {
    return new CommonTitleBar(getContext());
  }

  @Override
  public void httpOnSuccess(int requestId, JsonElement src, String msg) {
    switch (requestId) {
      case ApiRequestTask.TAG_GET_TEST_QUESTIONS: {
        // The parsed bean may be null, and newItems turns that into an empty list and a cleared
        // field.
        refreshData(newItems(JsonTools.fromJson(src, TestpaperDetailsBean.class)));
        break;
      }
    }
  }

  @Override
  public void httpOnError(int requestId, int errorCode, String errorMsg) {
    switch (requestId) {
      case ApiRequestTask.TAG_GET_TEST_QUESTIONS: {
        // Clears the stored paper and empties the list, so both buttons show the toast until a
        // refresh succeeds.
        refreshData(newItems(null));
        break;
      }
    }
  }
}
