/*
 * Shows test-paper descriptions in a single layout under key 1: title, year, score, question
 * count, paper kind, duration and introduction. Only items whose type is 1 are bound; any other
 * type falls through the switch unbound.
 */
package com.jalreria.manfenxuetang.ui.adapter.itembank;

import android.content.Context;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.TestpaperDetailsBean;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

public class TestpaperDetailsAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public TestpaperDetailsAdapter(Context context) {
        super(context);
    }

    public TestpaperDetailsAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_testpaper_details_content1);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem bean) {
        switch (getItemViewType(position)) {
            case 1:
                bindItem1(holder, position, bean);
                break;
        }
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem bean) {
        // The cast requires the payload to be a TestpaperDetailsBean, or binding throws
        // ClassCastException.
        TestpaperDetailsBean data = (TestpaperDetailsBean) bean.getData();
        holder.setText(R.id.tv1, data.getDetail_title());
        holder.setText(R.id.tv2, "年份：" + data.getChapter_year());
        holder.setText(R.id.tv3, "分数：" + data.getChapter_score());
        holder.setText(R.id.tv4, "题数：" + data.getChapter_number());
        // chapter_type 2 shows "类型：模拟" and 3 shows "类型：真题"; any other value, e.g. 0, shows
        // "类型：暂无".
        switch (data.getChapter_type()) {
            case 2:
                holder.setText(R.id.tv5, "类型：模拟");
                break;
            case 3:
                holder.setText(R.id.tv5, "类型：真题");
                break;
            default:
                holder.setText(R.id.tv5, "类型：暂无");
                break;
        }
        // The duration is labeled in minutes, e.g. 90 shows "时长：90分".
        holder.setText(R.id.tv6, "时长：" + data.getChapter_time() + "分");
        holder.setText(R.id.tv7, data.getChapter_introduce());
    }
}
