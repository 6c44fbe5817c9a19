/*
 * Binds a course player's lists: type 1 lessons with single selection, type 2 notes, and type 3
 * questions with a nested three-column image grid backed by PlayerExtAdapter. The selected lesson
 * is held in selPlayerBean, selPlayerItem and selPlayerView. They are set both when a checked item
 * binds and when a playable lesson is tapped. The tap then tells the listener with code 1, and the
 * selection is read back through getSelPlayerBean. One ItemDecorationGrid is shared by every
 * question row's grid.
 */
package com.jalreria.manfenxuetang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.bean.CommonItem;
import com.jalreria.manfenxuetang.bean.MyNoteBean;
import com.jalreria.manfenxuetang.bean.MyQuestionBean;
import com.jalreria.manfenxuetang.bean.PlayerBean;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.DateUtils;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseCompleteRecyclerAdapter;
import com.evrirex.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;
import com.evrirex.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PlayerAdapter extends BaseCompleteRecyclerAdapter<CommonItem> {
    /**
     * Created on the first type-3 bind and reused for every later one.
     */
    ItemDecorationGrid mItemDecorationGrid;
    /**
     * Replaced on each type-3 bind, so it refers to the grid adapter of the question row bound
     * most recently.
     */
    PlayerExtAdapter mPlayerExtAdapter;

    public PlayerAdapter(Context context) {
        super(context);
    }

    public PlayerAdapter(Context context, OnAppListener.OnAdapterListener onAdapterListener) {
        super(context, onAdapterListener);
    }

    @Override
    protected void setItemLayout() {
        super.setItemLayout();
        addItemLayout(1, R.layout.item_player_content1);
        addItemLayout(2, R.layout.item_player_content2);
        addItemLayout(3, R.layout.item_player_content3);
        addItemLayout(4, R.layout.item_player_content4);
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
        }
    }

    private void bindItem3(BaseViewHoder hoder, int position, CommonItem item) {
        MyQuestionBean data = (MyQuestionBean) item.getData();
        RecyclerView recyclerView = hoder.getViewById(R.id.RecyclerView);
        // A fresh layout manager and adapter are set on every bind, so a recycled row never shows
        // another question's images.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        recyclerView.setAdapter(mPlayerExtAdapter =new PlayerExtAdapter(getContext()));
        // The shared decoration is removed before being added back, so a recycled RecyclerView
        // that already carries it does not get it twice and double the spacing. The spacing is 7
        // dp converted to pixels.
        if (mItemDecorationGrid!=null){
            recyclerView.removeItemDecoration(mItemDecorationGrid);
            recyclerView.addItemDecoration(mItemDecorationGrid);
        }else{
            recyclerView.addItemDecoration(mItemDecorationGrid = new ItemDecorationGrid(3,dip2px(7),false));
        }
        List<CommonItem> list = new ArrayList<>();
        for (String imgUrl : data.getImgs()) {
            // Each URL becomes a type-1 CommonItem, the only type PlayerExtAdapter lays out.
            list.add(new CommonItem(imgUrl,1));
        }
        mPlayerExtAdapter.setDatas(list);
        mPlayerExtAdapter.notifyDataSetChanged();


        hoder.setText(R.id.tv1,data.getContent());
        // Visibility is set in both branches, so a recycled row does not keep the reply line of an
        // earlier question.
        if (StringTools.isNull(data.getAnswer())){
            hoder.setVisibility(R.id.tv2,false);
        }else {
            hoder.setVisibility(R.id.tv2,true);
            hoder.setText(R.id.tv2, "回复: " + data.getAnswer());
        }
        hoder.setText(R.id.tv3,data.getTitle());
        // The 1000L literal makes the product a long, so 1,600,000,000 seconds becomes
        // 1,600,000,000,000 milliseconds without int overflow.
        hoder.setText(R.id.tv4, DateUtils.formatDate(data.getCreated()*1000L,"yyyy-MM-dd HH:mm:ss"));
    }

    PlayerBean selPlayerBean;
    CommonItem selPlayerItem;
    TextView selPlayerView;
    /**
     * Null until a checked lesson has been bound or a playable one tapped.
     */
    public PlayerBean getSelPlayerBean() {
        return selPlayerBean;
    }

    private void bindItem1(BaseViewHoder hoder, int position, CommonItem item) {
        final PlayerBean bean = (PlayerBean) item.getData();
        final ImageView stateImgView = hoder.getViewById(R.id.stateImgView);
        final TextView tv1 = hoder.getViewById(R.id.tv1);
        tv1.setText(bean.getTitle());
        hoder.setText(R.id.tv2,"主讲："+bean.getLecturer());
        // A pre-checked item becomes the selection during binding, so the first selection can come
        // from the data rather than a click.
        if (item.isCheck()){
            selPlayerBean=bean;
            selPlayerItem=item;
            selPlayerView=tv1;
            tv1.setTextColor(0xFF2F6EB1);
        }else{
            tv1.setTextColor(0xFF333333);
        }
        // Only is_pay() == -1 counts as playable. Any other value shows the icon_player_false
        // image and blocks the tap below with a 请联系客服 (contact customer service) toast.
        if (bean.is_pay()!=-1){
            stateImgView.setImageResource(R.drawable.icon_player_false);
        }else{
            stateImgView.setImageResource(R.drawable.icon_player_true);
        }

        hoder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.is_pay()!=-1){
                    ToastUtils.show("请联系客服");
                    return;
                }
                // The previous selection is unchecked and its TextView recoloured directly,
                // without notifying the adapter. The tapped item is then checked, so a later
                // rebind keeps it highlighted.
                if (selPlayerItem!=null) {
                    selPlayerItem.setCheck(false);
                    selPlayerView.setTextColor(0xFF333333);
                }
                selPlayerBean=bean;
                selPlayerItem=item;
                selPlayerView=tv1;
                selPlayerItem.setCheck(true);
                selPlayerView.setTextColor(0xFF2F6EB1);
                // Code 1 carries no Bundle; the tapped lesson is available from getSelPlayerBean.
                getListener().onInteractionAdapter(1,null);
            }
        });
    }


    private void bindItem2(BaseViewHoder hoder, int position, CommonItem item) {
        // Notes show content, title and cm_time as given, and the creation time is converted the
        // same way as in bindItem3.
        MyNoteBean data = (MyNoteBean) item.getData();
        hoder.setText(R.id.tv1,data.getContent());
        hoder.setText(R.id.tv2,data.getTitle());
        hoder.setText(R.id.tv3,data.getCm_time());
        hoder.setText(R.id.tv4, DateUtils.formatDate(data.getCreated()*1000L,"yyyy-MM-dd HH:mm:ss"));
    }


}
