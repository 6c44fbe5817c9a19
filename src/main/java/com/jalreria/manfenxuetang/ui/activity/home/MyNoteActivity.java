/*
 * Shows the user's notes as a paged list and lets the user edit, delete and reorder them. A
 * title-bar button switches the type field between 0 (browse) and 1 (edit), and setType turns
 * refresh, load-more and drag-to-reorder on or off to match. Adapter interactions 1, 2 and 3 send
 * edit, delete and sort requests. Success shows a toast. If any of those three requests fails,
 * both the activity and MyNoteAdapter go back to mode 0 and page 1 is reloaded. The list is loaded
 * and parsed from a PageBean like the other paged screens.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.HttpNoteBean;
import com.jalreria.manfenxuetang.bean.MyNoteBean;
import com.jalreria.manfenxuetang.bean.PageBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.home.MyNoteAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.listener.MyItemTouchHelp;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyNoteActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {
    /**
     * Drag helper attached to the list. setType enables it only in mode 1.
     */
    MyItemTouchHelp mMyItemTouchHelp;
    /**
     * Assigned inside buildAdapter. It is read by the title-bar click handler, sort, the delete
     * handling and the error path.
     */
    MyNoteAdapter mMyNoteAdapter;
    /**
     * Kept so setType can change the right-hand button text between browse and edit.
     */
    CommonTitleBar mCommonTitleBar;
    /**
     * 0 means browse and 1 means edit. setType is the only place that writes it.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        // Wraps whatever mMyNoteAdapter holds at this point; buildAdapter is the only place that
        // assigns it.
        mMyItemTouchHelp = new MyItemTouchHelp(mMyNoteAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mMyItemTouchHelp);
        // Attaches drag handling to the base class's mRecyclerView.
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    protected void request(int pageID, int pageSize) {
        // Sends only the page number; pageSize is not sent.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", pageID);
        getPresenter().getData(ApiRequestTask.TAG_MY_COURSE_NOTE_LIST, hashMap);
    }

    private List<CommonItem> newItems(List<MyNoteBean> mData) {
        // Each note becomes a view-type-1 row. sort later casts every row back to MyNoteBean, so
        // rows must be built here. Null or empty input gives an empty list.
        List<CommonItem> items = new ArrayList<>();
        if (mData == null || mData.size() == 0)
            return items;
        for (MyNoteBean myNoteBean : mData) {
            items.add(new CommonItem(myNoteBean, 1));
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int HttpTag, JsonElement jsonElement, String msg) {
        switch (HttpTag) {
            case ApiRequestTask.TAG_MY_COURSE_NOTE_LIST:
                PageBean pageBean = JsonTools.fromJson(jsonElement, PageBean.class);
                // An unparseable list response is routed to httpOnError as code -7, which empties
                // the list.
                if (pageBean == null) {
                    httpOnError(HttpTag, -7, "服务器数据异常");
                    return;
                }
                // The server's per_page value becomes the page size.
                setPageSize(pageBean.getPer_page());
                List<MyNoteBean> mData = JsonTools.fromJson(pageBean.getData(), new TypeToken<List<MyNoteBean>>() {
                });
                refreshData(newItems(mData));
                break;
            case ApiRequestTask.TAG_QUESTION_DEL_COURSE_NOTE:
                ToastUtils.show("删除成功");
                // A reload happens only when the adapter holds no rows after a delete. It leaves
                // edit mode and fetches page 1. If rows remain, the list is left as shown.
                if (mMyNoteAdapter.getDatas().size() == 0) {
                    setType(0);
                    pageIndex = 1;
                    request(pageIndex, pageSize);
                }
                break;
            case ApiRequestTask.TAG_QUESTION_EDIT_COURSE_NOTE:
                ToastUtils.show("修改成功");
                break;
            case ApiRequestTask.TAG_QUESTION_SORT_COURSE_NOTE:
                ToastUtils.show("排序成功");
                break;

        }

    }

    @Override
    public void httpOnError(int HttpTag, int code, String errorMsg) {
        switch (HttpTag) {
            case ApiRequestTask.TAG_MY_COURSE_NOTE_LIST:
                refreshData(newItems(null));
                break;
            case ApiRequestTask.TAG_QUESTION_DEL_COURSE_NOTE:
                // Failed edit, delete and sort requests are handled the same way. Mode 0 is set on
                // both the activity and the adapter, and the list is refetched from page 1.
                setType(0);
                mMyNoteAdapter.setType(0);
                pageIndex = 1;
                request(pageIndex, pageSize);
                break;
            case ApiRequestTask.TAG_QUESTION_EDIT_COURSE_NOTE:
                setType(0);
                mMyNoteAdapter.setType(0);
                pageIndex = 1;
                request(pageIndex, pageSize);
                break;
            case ApiRequestTask.TAG_QUESTION_SORT_COURSE_NOTE:
                setType(0);
                mMyNoteAdapter.setType(0);
                pageIndex = 1;
                request(pageIndex, pageSize);
                break;
        }

    }

    @Override
    public void onInteractionAdapter(int type, Bundle bundle) {
        switch (type) {
            case 1:
                // The adapter sends the changed note in the bundle. Its id and content go to the
                // edit request.
                MyNoteBean myNoteBean = (MyNoteBean) BundleUtils.getSerializable(bundle);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("id", myNoteBean.getId());
                hashMap.put("content", myNoteBean.getContent());
                getPresenter().getData(ApiRequestTask.TAG_QUESTION_EDIT_COURSE_NOTE, hashMap, false);

                break;
            case 2:
                // Deletion sends only the note's id.
                MyNoteBean note = (MyNoteBean) BundleUtils.getSerializable(bundle);
                HashMap<String, Object> deleteMap = new HashMap<>();
                deleteMap.put("id", note.getId());
                getPresenter().getData(ApiRequestTask.TAG_QUESTION_DEL_COURSE_NOTE, deleteMap, false);

                break;
            case 3:
                // Interaction 3 carries no bundle data. The order is read from the adapter's
                // current rows instead.
                sort();
                break;
        }
    }

    // Sends the current order of the notes, positions starting at 1
    private void sort() {
        // For example, adapter rows A, B and C give the pairs (A.id, 1), (B.id, 2) and (C.id, 3).
        // These are serialized with JsonTools.toJSON into the single "data" parameter.
        List<HttpNoteBean> datas = new ArrayList<>();
        for (int i = 0; i < mMyNoteAdapter.getDatas().size(); i++) {
            // The cast assumes every row wraps a MyNoteBean, which holds for rows built by
            // newItems.
            MyNoteBean data = (MyNoteBean) mMyNoteAdapter.getDatas().get(i).getData();
            datas.add(new HttpNoteBean(data.getId(), i + 1));
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("data", JsonTools.toJSON(datas));
        getPresenter().getData(ApiRequestTask.TAG_QUESTION_SORT_COURSE_NOTE, hashMap, false);
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // The assignment inside the return keeps a typed reference for the mode switching and the
        // sort code.
        return mMyNoteAdapter = new MyNoteAdapter(getContext(), this);
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mCommonTitleBar = new CommonTitleBar(getContext());
        mCommonTitleBar.setRightString("编辑");
        mCommonTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no notes, the button always forces mode 0 instead of toggling. This call to
                // setType writes 0 to the field, so the adapter also receives 0.
                if (mMyNoteAdapter.getDatas().size() == 0) {
                    setType(0);
                    mMyNoteAdapter.setType(type);
                } else {
                    // With notes present, the button flips the mode. For example, type 0 becomes
                    // 1: setType updates the title bar and the drag helper, then the adapter gets
                    // 1.
                    setType(type == 0 ? 1 : 0);
                    mMyNoteAdapter.setType(type);
                }
            }
        });
        mCommonTitleBar.setTitleText(getString(R.string.我的笔记));
        return mCommonTitleBar;
    }

    /**
     * The field is written before the switch, so callers that read type afterwards see the new
     * value. Values other than 0 and 1 only change the field.
     */
    public void setType(int type) {
        this.type = type;
        switch (type) {
            case 0:
                mCommonTitleBar.setHintString("");
                mCommonTitleBar.setRightString("编辑");
                // Browse mode turns pull-to-refresh and load-more back on and turns dragging off.
                mRefreshLayout.setEnableLoadMore(true);
                mRefreshLayout.setEnableRefresh(true);
                mMyItemTouchHelp.setEnable(false);
                break;
            case 1:
                mCommonTitleBar.setHintString("");
                mCommonTitleBar.setRightString("取消");
                // Edit mode turns off refresh and load-more while the user drags notes into a new
                // order.
                mRefreshLayout.setEnableLoadMore(false);
                mRefreshLayout.setEnableRefresh(false);
                mMyItemTouchHelp.setEnable(true);
                break;
        }
    }

    /**
     * Returns the current mode, 0 for browse and 1 for edit.
     */
    public int getType() {
        return type;
    }
}
