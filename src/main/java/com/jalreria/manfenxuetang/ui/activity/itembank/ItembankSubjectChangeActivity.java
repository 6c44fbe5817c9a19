/*
 * Lists the subjects to switch between, built on the list base class. The list is not loaded from
 * the network: each request call hands refreshData the same fixed list, built locally. A presenter
 * is attached, but no request is sent through it, so both HTTP callbacks stay empty. The adapter
 * receives this activity as its listener, and the listener callback does nothing.
 */
package com.jalreria.manfenxuetang.ui.activity.itembank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.ui.adapter.itembank.ItembankSubjectChangeAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 切换科目
 */
public class ItembankSubjectChangeActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View, OnAppListener.OnAdapterListener {
  public static Intent getIntent(Context context) {
    return new Intent(context, ItembankSubjectChangeActivity.class);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContract(this, new CommonPresenter(getContext()));
    mITitleBar.setTitleText(getText(R.string.切换科目));
  }

  @Override
  protected void request(int pageIndex, int pageSize) {
    // Ignores pageIndex and pageSize, so any page request gets the same local items.
    refreshData(newItems());
  }

  /**
   * Returns five items with null data: one with type 1 first, then four with type 2.
   */
  private List<CommonItem> newItems() {
    List<CommonItem> items = new ArrayList<>();
    items.add(new CommonItem(null, 1));
    items.add(new CommonItem(null, 2));
    items.add(new CommonItem(null, 2));
    items.add(new CommonItem(null, 2));
    items.add(new CommonItem(null, 2));
    return items;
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
    // This activity is passed as the adapter listener, but onInteractionAdapter has no body, so
    // nothing happens on adapter events.
    return new ItembankSubjectChangeAdapter(getContext(), this);
  }

  @Override
  public void onInteractionAdapter(int adapter, Bundle data) {

  }


  @Override
  public void httpOnSuccess(int requestId, JsonElement src, String msg) {

  }

  @Override
  public void httpOnError(int requestId, int errorCode, String errorMsg) {

  }
}
