/*
 * Renders question records in two forms, picked by each CommonItem's item type: type 1 for
 * unanswered questions and type 2 for answered ones. setItemLayout registers one layout per type,
 * getItemViewType returns the item's own type, and onBindBaseViewHoder sends each row to the
 * matching bind method. Both bind methods cast the item data to MyQuestionBean and fill a nested
 * three-column image grid through a new ExtAdapter. They then set the text fields, and the
 * answered form shows a reply line only when an answer exists. One grid decoration object is
 * shared by every row.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.MyQuestionBean;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：提问记录
 **/

public class QuestionsRecordAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public QuestionsRecordAdapter(Context context) {
        super(context);
    }

    public QuestionsRecordAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();

        //未回答
        addItemLayout(1, R.layout.item_questions_record_content1);
        //已回答
        addItemLayout(2, R.layout.item_questions_record_content2);
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read straight from the item, so whoever builds the CommonItem list decides
        // which layout each row gets.
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item) {
        int viewType = getItemViewType(position);
        // An item type other than 1 or 2 matches no case, and its row is left unbound.
        switch (viewType) {
            case 1:
                bindItem1(hoder, position, item);
                break;
            case 2:
                bindItem2(hoder, position, item);
                break;
        }
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {
        final MyQuestionBean data = (MyQuestionBean) item.getData();

        RecyclerView recyclerView = hoder.getViewById(R.id.recyclerView1);
        // A new GridLayoutManager is set on every bind, so a recycled row's nested grid always
        // starts again with three columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        // Removing before adding keeps a recycled RecyclerView from holding the shared decoration
        // twice, which would add its spacing twice.
        if (mItemDecorationGrid1 != null) {
            recyclerView.removeItemDecoration(mItemDecorationGrid1);
            recyclerView.addItemDecoration(mItemDecorationGrid1);
        } else {
            // Created on the first bind and then shared by every row of both types: 3 columns and
            // 10dp spacing converted by dip2px, with the false flag passed through unchanged.
            mItemDecorationGrid1 = new ItemDecorationGrid(3, dip2px(10), false);
            recyclerView.addItemDecoration(mItemDecorationGrid1);
        }
        // Each bind creates a new ExtAdapter and also stores it in mExtAdapter1, so the field
        // refers only to the adapter of the row bound last.
        recyclerView.setAdapter(mExtAdapter1 = new ExtAdapter(getContext()));
        List<CommonItem> commonItems = new ArrayList<>();
        // Each image string becomes a type-1 CommonItem for the nested adapter, one grid cell per
        // image.
        for (String str : data.getImgs()) {
            commonItems.add(new CommonItem(str, 1));
        }
        mExtAdapter1.setDatas(commonItems);
        mExtAdapter1.notifyDataSetChanged();

        hoder.setText(R.id.tv1, data.getContent());
        hoder.setText(R.id.tv2, data.getTitle());
        // getCreated is treated as seconds. Multiplying by 1000L gives milliseconds in long
        // arithmetic, so 1,500,000,000 becomes 1,500,000,000,000 without int overflow.
        hoder.setText(R.id.tv3, DateUtils.formatDate(data.getCreated() * 1000L, "yyyy-MM-dd HH:mm:ss"));


    }

    /**
     * Uses the same grid and date handling as bindItem1, but the fields shift: tv1 holds the
     * content, tv2 the reply, tv3 the title and tv4 the date.
     */
    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item) {
        final MyQuestionBean data = (MyQuestionBean) item.getData();
        RecyclerView recyclerView = hoder.getViewById(R.id.recyclerView1);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

        if (mItemDecorationGrid1 != null) {
            recyclerView.removeItemDecoration(mItemDecorationGrid1);
            recyclerView.addItemDecoration(mItemDecorationGrid1);
        } else {
            mItemDecorationGrid1 = new ItemDecorationGrid(3, dip2px(10), false);
            recyclerView.addItemDecoration(mItemDecorationGrid1);
        }
        recyclerView.setAdapter(mExtAdapter1 = new ExtAdapter(getContext()));
        List<CommonItem> commonItems = new ArrayList<>();
        for (String str : data.getImgs()) {
            commonItems.add(new CommonItem(str, 1));
        }
        mExtAdapter1.setDatas(commonItems);
        mExtAdapter1.notifyDataSetChanged();

        hoder.setText(R.id.tv1, data.getContent());
        // tv2 is hidden when there is no answer and shown again otherwise. Both branches are
        // needed because the row view may be recycled from a row in the other state.
        if (StringTools.isNull(data.getAnswer())) {
            hoder.setVisibility(R.id.tv2, false);
        } else {
            hoder.setVisibility(R.id.tv2, true);
            hoder.setText(R.id.tv2, "回复: " + data.getAnswer());
        }
        hoder.setText(R.id.tv3, data.getTitle());
        hoder.setText(R.id.tv4, DateUtils.formatDate(data.getCreated() * 1000L, "yyyy-MM-dd HH:mm:ss"));
    }


    /***************ItemDecorationGrid************************/
    ItemDecorationGrid mItemDecorationGrid1;


    /***************ExtAdapter************************/
    ExtAdapter mExtAdapter1;
}
