/*
 * Shows the user's question banks as a paged list. request sends the page number to
 * TAG_MY_QUESTION. A success reply is parsed into MyItembankBean, the base class's page size is
 * set from the server's per_page value, and the bean is turned into list items. A failed request
 * refreshes with an empty list, so the list's loading state still reaches refreshData.
 */
package com.jalreria.manfenxuetang.ui.activity.itembank;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.MyItembankBean;
import com.jalreria.manfenxuetang.bean.MyItembankDataBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.itembank.MyItembankAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @des 我的题库
 */
public class MyItembankActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContract(this, new CommonPresenter(getContext()));
    initViews();
  }

  /** 初始化 view */
  private void initViews() {
    mITitleBar.setTitleText(getString(R.string.我的题库));
  }

  /** 请求数据 */
  @Override
  protected void request(int pageIndex, int pageSize) {
    // The page index is sent, so each load-more asks for the next page.
    HashMap<String, Object> hashMap = new HashMap<>();
    // pageSize is not sent; the page size comes from the response's per_page value instead.
    hashMap.put("page", pageIndex);
    getPresenter().getData(ApiRequestTask.TAG_MY_QUESTION, hashMap);
  }

  /** 构造数据 */
  private List<CommonItem> newItems(MyItembankBean bean) {
    List<CommonItem> items = new ArrayList<>();
    if (bean == null) {
      return items;
    }

    // The type-1 header is added only on the first page, so loading more does not repeat it. For
    // example, page 1 with 10 entries gives 11 items, and page 2 with 10 entries gives 10.
    if (pageIndex == 1) {
      items.add(new CommonItem(bean, 1));
    }
    // If the list is missing or empty, the result is just the header on page 1, or nothing on
    // later pages.
    if (bean.getQuestion_bank_info() == null || bean.getQuestion_bank_info().getData() == null || bean.getQuestion_bank_info().getData().size() == 0) {
      return items;
    }
    for (MyItembankDataBean data : bean.getQuestion_bank_info().getData()) {
      items.add(new CommonItem(data, 2));
    }
    return items;
  }


  @Override
  public void httpOnSuccess(int requestId, JsonElement src, String msg) {
    switch (requestId) {
      case ApiRequestTask.TAG_MY_QUESTION: {
        MyItembankBean bean = JsonTools.fromJson(src, MyItembankBean.class);
        if (bean != null) {
          if (bean.getQuestion_bank_info() != null) {
            // The page size is set from per_page before the items are passed to refreshData.
            setPageSize(bean.getQuestion_bank_info().getPer_page());
          }
        }

        // A null bean becomes an empty list, so refreshData runs on every success reply.
        refreshData(newItems(bean));
        break;
      }
    }
  }

  @Override
  public void httpOnError(int requestId, int errorCode, String errorMsg) {
    switch (requestId) {
      case ApiRequestTask.TAG_MY_QUESTION: {
        // newItems(null) returns an empty list.
        refreshData(newItems(null));
        break;
      }
    }
  }

  @Override
  protected ITitleBar buildTitleBar() {
    return new CommonTitleBar(getContext());
  }

  @Override
  protected boolean showErrorPage() {
    return true;
  }

  @Override
  protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
    return new MyItembankAdapter(getContext(), this);
  }

  @Override
  public void onInteractionAdapter(int adapter, Bundle data) {

  }
}
