/*
 * Renders an answer-results list in which each CommonItem's own type picks both its layout and its
 * bind method. Types 3 and 4 show an AnswerResultBean summary (percentage right, totals, best
 * score and rank). Types 2 and 6 show numbered circles whose background follows
 * HttpAnswerBean.is_right, and type 1 shows a row of three labels. The fields type and mCurrentPos
 * are set from outside and read only when type-2 items bind, so callers set them before the list
 * is refreshed.
 */
package com.jalreria.manfenxuetang.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.AnswerResultBean;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.HttpAnswerBean;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import org.jetbrains.annotations.NotNull;

public class AnswerAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    public AnswerAdapter(Context context) {
        super(context);
    }

    public AnswerAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context, onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        // Each type registered here has a case in onBindBaseViewHoder, so adding a type needs both
        // a layout here and a case there.
        addItemLayout(3, R.layout.item_answer_content1);
        addItemLayout(4, R.layout.item_answer_content2);
        addItemLayout(5, R.layout.item_answer_content3);
        addItemLayout(6, R.layout.item_answer_content4);
        addItemLayout(1, R.layout.item_answer_card_content1);
        addItemLayout(2, R.layout.item_answer_card_content2);
    }

    @Override
    public int getItemViewType(int position) {
        return getDatas().get(position).getItemType();
    }

    @Override
    protected void onBindBaseViewHoder(@NotNull BaseViewHoder hoder, int position, @NotNull CommonItem item) {
        switch (getItemViewType(position)){
            case 1:
                bindItem1(hoder,position,item);
                break;
            case 2:
                bindItem2(hoder,position,item);
                break;
            case 3:
                bindItem3(hoder,position,item);
                break;
            case 4:
                bindItem4(hoder,position,item);
                break;
            case 5:
                bindItem5(hoder,position,item);
                break;
            case 6:
                bindItem6(hoder,position,item);
                break;
        }
    }

    private void bindItem4(BaseViewHoder hoder, int position, CommonItem item) {
        final AnswerResultBean data = (AnswerResultBean) item.getData();
        hoder.setText(R.id.tv1,data.getMax_score()+"分");
        hoder.setText(R.id.tv2,data.getRank_number());
    }

    private void bindItem3(BaseViewHoder hoder, int position, CommonItem item) {
        final AnswerResultBean data = (AnswerResultBean) item.getData();
        // Multiplying by 1.0f makes the division floating-point before scaling, and the cast
        // truncates: 7 right of 9 gives 0.777… × 100 = 77.7, shown as 77%. A total of zero with
        // zero right gives NaN, which the int cast turns into 0.
        hoder.setText(R.id.tv1,(int)(data.getRight_number()*1.0f/data.getTotal_number()*100)+"%");
        hoder.setText(R.id.tv2,"总计"+data.getTotal_number()+"题");
        hoder.setText(R.id.tv3,"做对"+data.getRight_number()+"题");
        hoder.setText(R.id.tv4,"做错"+data.getWrong_number()+"题");
    }
    private void bindItem6(BaseViewHoder hoder, int position, CommonItem item) {
        HttpAnswerBean data = (HttpAnswerBean) item.getData();
        TextView tv1 = hoder.getViewById(R.id.tv1);
        // Circles here are labelled with the position minus two, so the item at position 3 reads 1
        // only when two rows precede the first type-6 item.
        tv1.setText(position-2+"");
        // is_right is compared as a string; "0", "1" and "2" each pick a round drawable, and any
        // other value sets none, so a recycled view keeps its old background.
        switch (data.is_right()){
            case "0":
                tv1.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_round_d9d9d9_100));
                break;
            case "1":
                tv1.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_round_e60012_100));
                break;
            case "2":
                tv1.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_round_00a928_100));
                break;
        }
    }

    private void bindItem5(BaseViewHoder hoder, int position, CommonItem item) {

    }

    /**
     * Read only by bindItem2. Mode 0 splits is_right two ways and highlights the current circle,
     * and mode 1 splits it three ways. Setting it does not refresh the list.
     */
    int type;
    public void setType(int type) {
        this.type=type;
    }

    private void bindItem2(BaseViewHoder hoder, final int position, CommonItem item) {
        final HttpAnswerBean data = (HttpAnswerBean) item.getData();
        final TextView tv1 = hoder.getViewById(R.id.tv1);
        tv1.setText(position+"");
        switch (type){
            // "0" gets the d9d9d9 drawable and every other value the e60012 one. The check below
            // then overrides it: with mCurrentPos 4, the circle at position 5 gets the 00a928
            // drawable.
            case 0:
                switch (data.is_right()){
                    case "0":
                        tv1.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_round_d9d9d9_100));
                        break;
                    default:
                        tv1.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_round_e60012_100));
                        break;
                }
                // the current question is highlighted
                if (position==mCurrentPos+1) {
                    tv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_round_00a928_100));
                }
                break;
            case 1:
                switch (data.is_right()){
                    case "0":
                        tv1.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_round_d9d9d9_100));
                        break;
                    case "1":
                        tv1.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_round_e60012_100));
                        break;
                    case "2":
                        tv1.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.icon_round_00a928_100));
                        break;
                }
                break;
        }

        // A tap recolours this circle at once and sends code 2 with the position in a Bundle. A
        // circle highlighted earlier keeps its look until the list is bound again.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_round_00a928_100));
                getListener().onInteractionAdapter(2, BundleUtils.putInt(position));
            }
        });
    }

    /**
     * Type-1 data is unboxed to an int. 0 shows 当前/已做/未做 (current/done/not done), 1 shows 正确/错误/未做
     * (right/wrong/not done), and other values leave the labels as they were.
     */
    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {
        switch ((int)item.getData()){
            case 0:
                hoder.setText(R.id.tv1,"当前");
                hoder.setText(R.id.tv2,"已做");
                hoder.setText(R.id.tv3,"未做");
                break;
            case 1:
                hoder.setText(R.id.tv1,"正确");
                hoder.setText(R.id.tv2,"错误");
                hoder.setText(R.id.tv3,"未做");
                break;
        }
    }

    /**
     * Mode 0 highlights the circle whose position equals mCurrentPos + 1, so setPos(0) highlights
     * the one at position 1, labelled 1. Like setType, setPos does not refresh the list.
     */
    int mCurrentPos;
    public void setPos(int pos) {
        this.mCurrentPos=pos;
    }
}
