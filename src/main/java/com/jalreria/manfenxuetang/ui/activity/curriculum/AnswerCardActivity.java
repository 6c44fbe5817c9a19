/*
 * Shows the answer card as a grid: one header item, then one cell per HttpAnswerBean taken from
 * SharedContent.datas. The launch position is passed to the adapter through setPos, and the type
 * to the adapter and the header. Tapping a cell posts EventAnswerAnalysis with the value from the
 * adapter's bundle and closes the card, and the analysis screen subtracts one from that value to
 * choose its page. Nothing is fetched over the network; both HTTP callbacks are empty.
 */
package com.jalreria.manfenxuetang.ui.activity.curriculum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.SharedContent;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.EventAnswerAnalysis;
import com.jalreria.manfenxuetang.bean.HttpAnswerBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.ui.adapter.AnswerAdapter;
import com.jalreria.manfenxuetang.ui.view.title.CommonTitleBar;
import com.evrirex.ui_mvplibrary.interfaces.ITitleBar;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationCommon;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnswerCardActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View, OnAppListener.OnAdapterListener {

    int mCurrentPos;
    int type;
    AnswerAdapter mAnswerAdapter;
    ArrayList<HttpAnswerBean> datas;

    /**
     * Uses type 0 when the caller gives none.
     */
    public static Intent getIntent(Context context, int pos) {
        return getIntent(context, pos, 0);
    }

    public static Intent getIntent(Context context, int pos, int type) {
        Intent intent = new Intent(context, AnswerCardActivity.class);
        intent.putExtra("pos", pos);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mCurrentPos = getIntent().getIntExtra("pos", 0);
        type = getIntent().getIntExtra("type", 0);
        // The list is read once at creation; later changes to SharedContent.datas are not shown.
        datas = SharedContent.datas;

        setContract(this, new CommonPresenter(getContext()));

        mITitleBar.setTitleText(getString(R.string.答题卡));
        mAnswerAdapter.setType(type);
        mAnswerAdapter.setPos(mCurrentPos);
    }

    /**
     * Paging arguments are ignored. The items are rebuilt from the in-memory list, and nextPage
     * returning false stops any further pages.
     */
    @Override
    protected void request(int page, int pageNum) {
        refreshData(newItems(datas));
    }

    /**
     * The header item (view type 1, holding type) is always first. A null or empty list gives the
     * header alone, and 5 beans give 6 items.
     */
    private List<CommonItem> newItems(ArrayList<HttpAnswerBean> datas) {
        List<CommonItem> newItems = new ArrayList<>();
        newItems.add(new CommonItem(type, 1));
        if (datas == null || datas.size() == 0) {
            return newItems;
        }

        for (HttpAnswerBean bean : datas) {
            newItems.add(new CommonItem(bean, 2));
        }
        return newItems;
    }

    @Override
    public void httpOnError(int code, int errorCode, String errorMsg) {

    }

    @Override
    public void httpOnSuccess(int code, JsonElement response, String msg) {

    }

    @Override
    protected boolean nextPage(List<CommonItem> newDatas) {
        return false;
    }

    @Override
    protected int buildColumnCount() {
        return 6;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return mAnswerAdapter = new AnswerAdapter(getContext(), this);
    }

    @Override
    protected ITitleBar buildTitleBar() {
        return new CommonTitleBar(getContext());
    }

    /**
     * With 6 columns, each question cell (view type 2) takes one column, six to a row, and every
     * other item spans the full width.
     */
    @Override
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize;
                switch (mAdapterError.getItemViewType(position)) {
                    case 2:
                        spanSize = 1;
                        break;
                    default:
                        spanSize = 6;
                        break;
                }
                return spanSize;
            }
        };
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        return new ItemDecorationCommon(6, new Rect(dip2px(15), 0, dip2px(15), dip2px(15)),
                dip2px(15), new Integer[]{2});
    }

    /**
     * Code 2 carries the chosen question number. Posting it and then finishing returns the user to
     * the analysis screen, which is already registered to receive it.
     */
    @Override
    public void onInteractionAdapter(int code, Bundle bundle) {
        switch (code) {
            case 2:
                int pos = BundleUtils.getInt(bundle);
                EventBus.getDefault().post(new EventAnswerAnalysis(pos));
                AnswerCardActivity.this.finish();
                break;
        }
    }
}
