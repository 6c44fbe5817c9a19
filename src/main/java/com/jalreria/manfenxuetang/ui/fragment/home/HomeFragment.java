/*
 * Builds the home list from two server requests made one after the other. The scan-record answer,
 * success or failure, always triggers the chapter-record request, and the results wait in fields
 * until the chapter-record answer arrives and newItem assembles the full list. newItem frames up
 * to two scan records and the chapter records with fixed rows of types 1, 2, 4, 6 and 8, and uses
 * types 5 and 9 when a section is empty. A logged-out user gets no request, only the layout with
 * empty sections, and after the fragment stops the next resume reloads once.
 */
package com.jalreria.manfenxuetang.ui.fragment.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.bean.ChapterRecordBean;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ScanRecordBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.adapter.home.HomeAdapter;
import com.jalreria.manfenxuetang.ui.view.title.HoemTitleBar;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.fragment.BaseMvpListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 首页
 */
public class HomeFragment extends BaseMvpListFragment<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Scan records from the last successful scan-record answer, kept so the chapter-record
     * callback can build the list from both; a failed scan request leaves the previous records
     * here, and they are reused.
     */
    List<ScanRecordBean> datas;
    /**
     * Chapter records from the last chapter-record answer; a failed chapter request keeps the
     * previous value, and logout sets it to null.
     */
    List<ChapterRecordBean> mChapterRecordBeans;
    /**
     * Set to 1 by onStop and reset by onResume, so the reload in onResume runs only when the
     * fragment comes back after stopping, not on its first resume.
     */
    int onResume;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonPresenter presenter = new CommonPresenter(getContext(),this);
        presenter.setSign(ApiRequestTask.TAG_NEW_CHAPTER_RECORD);
        setContract(this,presenter);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefreshLayout.setBackgroundColor(Color.WHITE);//修改背景颜色

    }

    @Override
    public void onStop() {
        super.onStop();
        onResume = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onResume == 1 ){
            onResume = 0;
            if (UserInfoManage.getInstance().checkLoginState() == 1) {
                // Starts the same scan-then-chapter chain as request, passing false as the
                // presenter's extra argument.
                getPresenter().getData(ApiRequestTask.TAG_SCAN_RECORD,false);
            }else {
                // When logged out, no request is made and the layout is built from empty sections
                // (the last user's chapter records dropped), so the empty placeholders are shown.
                mChapterRecordBeans = null;
                refreshData(newItem(null));
            }
        }
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        // Only a login state of 1 starts the network chain; any other value builds the layout with
        // empty sections at once.
        if (UserInfoManage.getInstance().checkLoginState() == 1) {
            getPresenter().getData(ApiRequestTask.TAG_SCAN_RECORD);
        }else {
            mChapterRecordBeans = null;
            refreshData(newItem(null));
        }
    }

    /**
     * Rows come in a fixed order: 1, 2, then at most two scan records as type 3 or one type 5 row,
     * then 4, 6, then every chapter record as type 7 or one type 9 row, and 8 last. For example,
     * three scan records and no chapter records give 1, 2, 3, 3, 4, 6, 9, 8; chapter records are
     * read from the field, not a parameter.
     */
    private List<CommonItem> newItem(List<ScanRecordBean> scanResultBeans) {
        List<CommonItem> list = new ArrayList<>();
        list.add(new CommonItem(null,1));
        list.add(new CommonItem(null,2));
        if (scanResultBeans == null || scanResultBeans.size() == 0){
            list.add(new CommonItem(null,5));
        }else {
            // subList gives a view of the caller's list, and only the local reference is replaced,
            // so the datas field still holds every record.
            if (scanResultBeans.size() > 2)scanResultBeans =  scanResultBeans.subList(0,2);
            for (ScanRecordBean result : scanResultBeans){
                list.add(new CommonItem(result,3));
            }
        }
        list.add(new CommonItem(null,4));
        //章节列表
        list.add(new CommonItem(null,6));
        if (mChapterRecordBeans == null || mChapterRecordBeans.size() == 0){
            list.add(new CommonItem(null,9));
        }else {
            for (ChapterRecordBean mChapterRecordBean : mChapterRecordBeans){//章节
                list.add(new CommonItem(mChapterRecordBean,7));
            }
        }

        list.add(new CommonItem(null,8));
        return list;
    }



    @Override
    public void httpOnSuccess(int sign, JsonElement data, String msg) {
        switch (sign){
            case ApiRequestTask.TAG_SCAN_RECORD:
                datas = JsonTools.fromJson(data, new TypeToken<List<ScanRecordBean>>() {});
                // Chapter records are requested only after scan records are handled, so the list
                // is refreshed once, when both are known.
                getPresenter().getData(ApiRequestTask.TAG_NEW_CHAPTER_RECORD);
                break;
            case ApiRequestTask.TAG_NEW_CHAPTER_RECORD:
                mChapterRecordBeans = JsonTools.fromJson(data, new TypeToken<List<ChapterRecordBean>>() {});
                refreshData(newItem(datas));
                break;
        }
    }

    @Override
    public void httpOnError(int sign, int code, String msg) {
        switch (sign){
            case ApiRequestTask.TAG_SCAN_RECORD:
                // A failed scan request does not stop the chain; the chapter request still runs,
                // and the list is built from whatever datas held before.
                getPresenter().getData(ApiRequestTask.TAG_NEW_CHAPTER_RECORD);
                break;
            case ApiRequestTask.TAG_NEW_CHAPTER_RECORD:
                // The list is still rebuilt on chapter failure, using the chapter records left
                // from the previous answer.
                refreshData(newItem(datas));
                break;
        }
    }

    @Override
    protected boolean nextPage(List<CommonItem> list) {
        return false;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new HomeAdapter(getContext(), this);
    }

    @Override
    protected ITitleBar buildTitleBar() {
        return new HoemTitleBar(getContext());
    }

    @Override
    public void onInteractionAdapter(int type, Bundle bundle) {

    }



}
