/*
 * Lists the user's item-bank records for one type read from the arguments, with types 1 and 2 each
 * mapped to their own row type, and lets a host switch a delete state and a checked flag. The
 * delete state goes into the adapter; both setters re-request the list with isLoading false, so
 * rows are rebuilt with the current isChecked value. getSelItembankRecordBean then reads the
 * checked rows back out of the adapter. There is no paging: each answer replaces the whole list.
 */
package com.jalreria.manfenxuetang.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ItembankRecordBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.home.ItembankRecordAdapter;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 我的题库 我的试题
 */
public class ItembankRecordFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {
    /**
     * Record type from the arguments; it is sent as the type parameter and picks both the response
     * tag and the row type, and any value other than 1 or 2 yields an empty list.
     */
    int type;
    /**
     * Checked state copied into every row when it is built; a change shows only after the
     * re-request rebuilds the rows.
     */
    boolean isChecked;
    /**
     * Kept so that an adapter created later in buildAdapter starts with the latest delete state.
     */
    int deleteState;
    /**
     * Assigned in buildAdapter; setDeleteState and setChecked test it for null, and
     * getSelItembankRecordBean needs it set.
     */
    ItembankRecordAdapter mItembankRecordAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = BundleUtils.getInt(getArguments());
        CommonPresenter presenter = new CommonPresenter(getContext(),this);
        presenter.setSign(ApiRequestTask.TAG_DONE_CHAPTER_RECORD, 146);
        setContract(this,presenter);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        // Page arguments are ignored; the full list is fetched, passing true for isLoading.
        requestData(true);
    }

    private void requestData(boolean isLoading){
        HashMap<String, Object> params = new HashMap<>();
        params.put("type",type);
        // Both tabs ask for 46 at the same moment; a request cancels the one in flight under the
        // same tag, so the paper tab sends its own tag 146.
        getPresenter().getData(ApiRequestTask.TAG_DONE_CHAPTER_RECORD, type == 2 ? 146 : ApiRequestTask.TAG_DONE_CHAPTER_RECORD, params, isLoading);
    }

    private List<CommonItem> newItems(List<ItembankRecordBean> beans){
        List<CommonItem> lists = new ArrayList<>();
        // Null or empty input, which is also what the error path passes, gives an empty list to
        // refreshData.
        if (beans == null || beans.size() == 0 ) return lists;
        switch (type){
            case 1:
                for (ItembankRecordBean bean : beans) {
                    lists.add(new CommonItem(isChecked,bean,1));
                }
                break;
            case 2:
                for (ItembankRecordBean bean : beans) {
                    lists.add(new CommonItem(isChecked,bean,2));
                }
                break;
        }
        return lists;
    }

    @Override
    public void httpOnSuccess(int sign, JsonElement data, String msg) {
        switch (sign){
            case ApiRequestTask.TAG_DONE_CHAPTER_RECORD:
            // Answers under tag 146 come from the type 2 request and are parsed the same way.
            case 146:
                List<ItembankRecordBean> beans = JsonTools.fromJson(data, new TypeToken<List<ItembankRecordBean>>() {});
                refreshData(newItems(beans));
                break;
        }
    }

    @Override
    public void httpOnError(int sign, int code, String msg) {
        switch (sign){
            case ApiRequestTask.TAG_DONE_CHAPTER_RECORD:
            case 146:
                refreshData(newItems(null));
                break;
        }
    }

    /**
     * 获取选中的数据
     */
    public List<ItembankRecordBean> getSelItembankRecordBean(){
        // Walks the adapter's current rows and collects the data of each checked one; the cast
        // holds for rows built by newItems, which always carry an ItembankRecordBean.
        List<ItembankRecordBean> lists = new ArrayList<>();
        for (CommonItem item : mItembankRecordAdapter.getDatas()) {
            if (item.isCheck()){
                lists.add((ItembankRecordBean) item.getData());
            }
        }
        return lists;
    }

    @Override
    public void onInteractionAdapter(int type, Bundle arg) {

    }

    @Override
    protected boolean nextPage(List<CommonItem> list) {
        return false;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        mItembankRecordAdapter = new ItembankRecordAdapter(getContext(),this);
        // Applying the stored state here means a state set before the adapter existed is not lost.
        mItembankRecordAdapter.setDeleteState(deleteState);
        return mItembankRecordAdapter;
    }

    public void setDeleteState(int state){
        deleteState = state;
        // Before the adapter exists only the field changes and no request is sent; buildAdapter
        // applies the state later.
        if (mItembankRecordAdapter != null){
            mItembankRecordAdapter.setDeleteState(deleteState);
            requestData(false);
        }
    }

    public void setChecked(boolean checked){
        isChecked = checked;
        if (mItembankRecordAdapter != null){
            // Rows take the checked flag when they are created, so the list is re-requested to
            // rebuild them with the new value.
            requestData(false);
        }
    }


}
