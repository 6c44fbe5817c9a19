/*
 * Renders a question's extension content: image rows (type 1) and answer option rows (types 2 to
 * 5, all sharing one layout), with option selection stored in each CommonItem's check flag. Type 2
 * rows act as single choice, keeping the current pick in selCommonItem and selTV1 so the previous
 * choice can be cleared when another is tapped. Type 3 rows toggle independently and rebind the
 * whole list. Types 4 and 5 only colour each option by whether it was the user's answer or the
 * correct one. isEnableSel decides whether option rows get click handlers, and getSelAnswer
 * collects the checked type 2 and 3 options.
 */
package com.jalreria.manfenxuetang.ui.adapter.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonBean;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.ui.activity.ImgActivity;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拓展适配器
 */
public class ExtAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    /**
     * Read at bind time, so rows bound while this is false get no new click listener; setEnableSel
     * takes effect on rows bound or refreshed after the call.
     */
    boolean isEnableSel = true;

    public ExtAdapter(Context context) {
        super(context);
    }

    public ExtAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context, onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_ext_content1);
        addItemLayout(2, R.layout.item_ext_content2);
        addItemLayout(3, R.layout.item_ext_content2);
        addItemLayout(4, R.layout.item_ext_content2);
        addItemLayout(5, R.layout.item_ext_content2);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(BaseViewHoder holder, int position, CommonItem datas) {
        switch (getItemViewType(position)) {
            case 1:// 图片
                bindItem1(holder, position, datas);
                break;
            case 2:// 单选选项
                bindItem2(holder, position, datas);
                break;
            case 3:// 多选选项
                bindItem3(holder, position, datas);
                break;
            case 4:
                bindItem4(holder, position, datas);
                break;
            case 5:
                bindItem5(holder, position, datas);
                break;
        }
    }

    /**
     * 当前选中的单选选项
     */
    TextView selTV1;
    /**
     * Paired with selTV1: both are set together when a type 2 option becomes checked and cleared
     * together when it is unchecked, and the click handler unchecks this item and repaints selTV1
     * before applying a new pick.
     */
    CommonItem selCommonItem;

    private void bindItem5(BaseViewHoder holder, int position, CommonItem item) {
        CommonBean bean = (CommonBean) item.getData();
        final TextView tv1 = holder.getViewById(R.id.tv1);
        tv1.setText(bean.getText());
        holder.setText(R.id.tv2, bean.getSubText());
        //设置背景
        tv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_d9d9d9_40));
        // Background order matters: the d9d9d9 drawable is the default, the user's answer switches
        // to the ff3600 one, and the correct answer is applied last so the 00a140 drawable wins
        // when both flags are set.
        if (bean.isMyAnswer()) {
            tv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_ff3600_40));
        }
        if (bean.isAnswer()) {
            tv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_00a140_40));
        }
    }

    /**
     * Same binding as bindItem5; the two view types differ only in their type number.
     */
    private void bindItem4(BaseViewHoder holder, int position, CommonItem item) {
        CommonBean bean = (CommonBean) item.getData();
        final TextView tv1 = holder.getViewById(R.id.tv1);
        tv1.setText(bean.getText());
        holder.setText(R.id.tv2, bean.getSubText());
        //设置背景
        tv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_d9d9d9_40));
        // Same order as type 5: the correct-answer background is set after the user's-answer one
        // and overrides it.
        if (bean.isMyAnswer()) {
            tv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_ff3600_40));
        }
        if (bean.isAnswer()) {
            tv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_00a140_40));
        }
    }

    private void bindItem2(final BaseViewHoder holder, final int position, final CommonItem item) {
        final CommonBean bean = (CommonBean) item.getData();
        final TextView tv1 = holder.getViewById(R.id.tv1);
        tv1.setText(bean.getText());
        holder.setText(R.id.tv2, bean.getSubText());
        //设置背景
        if (item.isCheck()) {
            // A checked item bound from data becomes the current choice, so a later pick replaces it.
            selCommonItem = item;
            selTV1 = tv1;
            selTV1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_ff3600_40));
        } else {
            tv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_d9d9d9_40));
        }
        //点击相关
        if (isEnableSel) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle first, then clear the previous pick. Example: with A picked, tapping
                    // B checks B, unchecks and greys A, then records B; tapping A again instead
                    // flips it to false, the reset below clears it once more, and the selection
                    // ends empty.
                    item.setCheck(!item.isCheck());
                    if (selCommonItem != null) {
                        selCommonItem.setCheck(false);
                        selTV1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_d9d9d9_40));
                    }
                    if (item.isCheck()) {
                        selCommonItem = item;
                        selTV1 = tv1;
                        selTV1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_ff3600_40));
                    } else {
                        selCommonItem = null;
                        selTV1 = null;
                        tv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_d9d9d9_40));
                    }
                    // Every type 2 tap is reported with action code 2 and the tapped option's
                    // bean, whether it was just checked or unchecked.
                    getListener().onInteractionAdapter(2, BundleUtils.putSerializable(bean));
                }
            });
        }
    }

    private void bindItem3(final BaseViewHoder holder, final int position, final CommonItem item) {
        final CommonBean bean = (CommonBean) item.getData();
        final TextView tv1 = holder.getViewById(R.id.tv1);
        tv1.setText(bean.getText());
        holder.setText(R.id.tv2, bean.getSubText());
        //设置背景
        if (item.isCheck()) {
            tv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_ff3600_40));
        } else {
            tv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_radius_d9d9d9_40));
        }
        //点击相关
        if (isEnableSel) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.setCheck(!item.isCheck());
                    // Unlike type 2, no row reference is kept; the whole list is rebound so the
                    // new check state repaints, and the listener gets code 3 with no bundle.
                    notifyDataSetChanged();
                    getListener().onInteractionAdapter(3, null);
                }
            });
        }

    }

    /**
     * 设置是否可选
     */
    public void setEnableSel(boolean enableSel) {
        isEnableSel = enableSel;
    }

    /**
     * 获得选中的答案
     */
    public List<CommonBean> getSelAnswer() {
        List<CommonBean> list = new ArrayList<>();
        // Returns an empty list, never null, when there is no data.
        if (getDatas() == null || getDatas().size() == 0) return list;
        for (CommonItem item : getDatas()) {
            // Only types 2 and 3 count as answers, so a checked type 4 or 5 item is never
            // returned; the cast assumes those items carry a CommonBean.
            if ((item.getItemType() == 2 ||
                    item.getItemType() == 3)
                    && item.isCheck()) {
                list.add((CommonBean) item.getData());
            }
        }
        return list;
    }

    private void bindItem1(BaseViewHoder holder, int position, CommonItem item) {
        // Type 1 items carry the image URL string itself as their data.
        final String url = (String) item.getData();
        SimpleDraweeView imgView = holder.getViewById(R.id.imgView);
        imgView.setImageURI(url);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the image viewer on the tapped URL together with every string payload in
                // the list, which getUrls gathers at click time.
                getContext().startActivity(ImgActivity.getIntent(getContext(), url, getUrls()));
            }
        });
    }

    private ArrayList<String> getUrls() {
        ArrayList<String> list = new ArrayList<>();
        for (CommonItem item : getDatas()) {
            // Selects by payload class, not item type: any item whose data is a String is treated
            // as an image URL, kept in list order.
            if (item.getData() instanceof String) {
                list.add((String) item.getData());
            }
        }
        return list;
    }

}
