/*
 * Lists collected questions, each a CommonItem holding a QuestionInfo, and shows the question
 * title and its create_at date; rows have no click handling here.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.QuestionInfo;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class MyCollectionAdapter extends BaseCompleteRecyclerAdapter<CommonItem>
{
    public MyCollectionAdapter(Context context)
    {
        super(context);
    }

    public MyCollectionAdapter(Context context, OnAppListener.OnAdapterListener listener)
    {
        super(context, listener);
    }

    @Override
    protected void setItemLayout()
    {
        super.setItemLayout();
        addItemLayout(1, R.layout.my_collection_content1);
    }

    @Override
    public int getItemViewType(int position)
    {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder hoder, int position, CommonItem item)
    {
        // Only type 1 is bound, so an item of any other type gets no text set.
        switch (getItemViewType(position))
        {
            case 1:
                QuestionInfo bean = (QuestionInfo) item.getData();
                hoder.setText(R.id.tv1, bean.getQ_title());
                // create_at is in seconds and is scaled by 1000L to milliseconds before
                // formatting, so 86400 becomes 86400000. The pattern shows only the day, not the
                // time.
                hoder.setText(R.id.tv2, "时间：" + DateUtils.formatDate(bean.getCreate_at() * 1000L, "yyyy-MM-dd"));
                break;
        }
    }
}
