/*
 * Lists a user's wrong answers grouped by test kind: type 1 rows are category headers carrying a
 * CommonBean, type 2 rows are individual wrong questions carrying an ItembankErrorLogDetailsBean.
 * Both row kinds forward taps to the adapter listener rather than navigating themselves, using
 * action code 1 for a header and 2 for a question, each with its bean bundled as Serializable.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonBean;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.ItembankErrorLogDetailsBean;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

/**
 * 题库错题集
 */
public class ItembankErrorLogAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {

    public ItembankErrorLogAdapter(Context context) {
        super(context);
    }

    public ItembankErrorLogAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context, onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_itembank_error_log_content1);
        addItemLayout(2, R.layout.item_itembank_error_log_content2);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem datas) {
        switch (getItemViewType(position)) {
            case 1:// 错题标题
                bindItem1(holder, position, datas);
                break;
            case 2:// 错题详情
                bindItem2(holder, position, datas);
                break;
        }
    }

    private void bindItem2(BaseViewHoder holder, int position, CommonItem item) {
        // Type 2 items must carry an ItembankErrorLogDetailsBean; test title, question title and
        // create time are shown as received, with no formatting.
        final ItembankErrorLogDetailsBean bean = (ItembankErrorLogDetailsBean) item.getData();
        holder.setText(R.id.tv1, bean.getDetail_title());
        holder.setText(R.id.tv2, bean.getQ_title());
        holder.setText(R.id.tv3, "时间：" + bean.getCreate_at());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onInteractionAdapter(2, BundleUtils.putSerializable(bean));
            }
        });
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        final CommonBean bean = (CommonBean) item.getData();
        View iconView = holder.getViewById(R.id.iconView);
        holder.setText(R.id.tv1, bean.getText());
        // subText holds the wrong-answer count, so a value of 5 reads 做错5题.
        holder.setText(R.id.tv2, "做错" + bean.getSubText() + "题");
        // 设置图片
        switch (bean.getId()) {
            case 1:// 章节测试
                iconView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_error_zj));
                break;
            case 2:// 模拟测试
                iconView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_error_ml));
                break;
            case 3:// 真题测试
                iconView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_error_zt));
                break;
        }
        // 点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header taps report code 1 with the header bean, which lets the listener tell
                // them apart from question taps reporting code 2.
                getListener().onInteractionAdapter(1, BundleUtils.putSerializable(bean));
            }
        });
    }

}
