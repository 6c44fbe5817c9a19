/*
 * Builds a two-level expandable list: chapters (ItembankChapterBean) as groups and their sections
 * (ItembankChapterListBean) as children. Both levels show done/total questions as text and as a
 * progress bar. A chapter with no children acts as a leaf and opens the answer screen itself. A
 * chapter with children only expands, and its children open the answer screen. The shared type
 * field gates every tap (0 opens, anything else toasts to contact customer service) and, at bind
 * time, decides whether action buttons or suoView are shown.
 */
package com.jalreria.manfenxuetang.ui.adapter.itembank;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.PageJumpManage;
import com.jalreria.manfenxuetang.bean.ItembankChapterBean;
import com.jalreria.manfenxuetang.bean.ItembankChapterListBean;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.adapter.BaseExpandableListAdapter;

public class ItembankDetailsAdapter2 extends BaseExpandableListAdapter<ItembankChapterBean, ItembankChapterListBean,
        ItembankDetailsAdapter2.GroupVH, ItembankDetailsAdapter2.ChildVH> {
    public ItembankDetailsAdapter2(Context context) {
        super(context);
    }

    public ItembankDetailsAdapter2(Context context, OnAppListener.OnAdapterListener listener) {
        super(context, listener);
    }


    @Override
    public int getGroupCount() {
        // The group count is the number of chapters in the data list.
        return getDatas().size();
    }

    @Override
    public ItembankChapterBean getGroupItem(int groupPosition) {

        // Returns null instead of throwing past the end; with 3 chapters, position 3 gives null.
        return getDatas().size() <= groupPosition ? null : getDatas().get(groupPosition);
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false applies the parent's layout params and
        // leaves attaching to RecyclerView.
        return new GroupVH(LayoutInflater.from(getContext()).inflate(R.layout.item_group_content,
                parent, false));
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ChildVH(LayoutInflater.from(getContext()).inflate(R.layout.item_child_content,
                parent, false));
    }

    @Override
    public void onBindGroupViewHolder(GroupVH holder, final ItembankChapterBean groupBean, boolean isExpanded) {
        holder.tv1.setText(groupBean.getChapter_title());
        // For example, done 5 of total 20 shows "5/20题" and the bar at a quarter.
        holder.tv2.setText(groupBean.getDone_number() + "/" + groupBean.getTotal_number() + "题");
        // The max is set before progress because ProgressBar clamps progress to the current max; a
        // recycled bar with max 10 would otherwise cap 15 of 20 at 10.
        holder.progressBar.setMax(groupBean.getTotal_number());
        holder.progressBar.setProgress(groupBean.getDone_number());

        // Zero or negative child counts both count as a leaf chapter, so the expand icon is hidden
        // but keeps its space.
        if(groupBean.getChildCount()<=0){
            holder.iconView.setVisibility(View.INVISIBLE);
            if(type==0){
                holder.button1.setVisibility(View.VISIBLE);
            }else {
                holder.button1.setVisibility(View.INVISIBLE);
            }
            // This click listener is set only on the leaf branch; the other branch removes it, so
            // a recycled holder's tap expands the chapter instead.
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(type==0){
                        // A leaf chapter opens the answer screen with fixed 0 and 1 and the
                        // chapter's own id.
                        PageJumpManage.jumpAnswerAct(getContext(),0,1,groupBean.getId());
                    }else {
                        ToastUtils.show("请联系客服 开通课程");

                    }
                }
            });
        }else {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.button1.setVisibility(View.INVISIBLE);
            holder.button1.setOnClickListener(null);
            holder.contentLayout.setOnClickListener(null);
            // setOnClickListener(null) leaves the view clickable, since an earlier listener made
            // it so; clearing clickable stops contentLayout from consuming the tap.
            holder.contentLayout.setClickable(false);
        }

    }

    @Override
    public void onBindChildViewHolder(ChildVH holder, ItembankChapterBean groupBean, final ItembankChapterListBean childBean) {
        holder.tv1.setText(childBean.getDetail_title());
        holder.tv2.setText(childBean.getDone_number() + "/" + childBean.getTotal_number() + "题");
        // Same max-then-progress order as the group row, for the same clamping reason.
        holder.progressBar.setMax(childBean.getTotal_number());
        holder.progressBar.setProgress(childBean.getDone_number());
        if(type==0){
            // GONE, unlike the INVISIBLE used on groups, frees the space of the hidden view.
            holder.suoView.setVisibility(View.GONE);
            holder.button1.setVisibility(View.VISIBLE);
        }else{
            holder.suoView.setVisibility(View.VISIBLE);
            holder.button1.setVisibility(View.GONE);
        }

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==0){
                    // Uses the same fixed 0 and 1 as a leaf chapter, but the section's id.
                    PageJumpManage.jumpAnswerAct(getContext(),0,1,childBean.getId());
                }else {
                    ToastUtils.show("请联系客服 开通课程");

                }
            }
        });
    }

    /**
     * Looks up its views once at creation so binding only sets values.
     */
    public static class GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {
        View contentLayout;
        View iconView;
        TextView tv1;
        TextView tv2;
        ProgressBar progressBar;
        View button1;

        public GroupVH(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            iconView = itemView.findViewById(R.id.iconView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            progressBar = itemView.findViewById(R.id.progressBar);
            button1 = itemView.findViewById(R.id.button1);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {
            // The icon is replaced on every expand or collapse: icon_itembank_jia when collapsing,
            // icon_itembank_jian when expanding.
            if (!isExpanding) {
                iconView.setBackground(ContextCompat.getDrawable(iconView.getContext(), R.drawable.icon_itembank_jia));
            } else {
                iconView.setBackground(ContextCompat.getDrawable(iconView.getContext(), R.drawable.icon_itembank_jian));
            }
        }
    }

    /**
     * Children use a plain ViewHolder, so they have no expand-state callback.
     */
    public static class ChildVH extends RecyclerView.ViewHolder {
        View contentLayout;
        View suoView;
        TextView tv1;
        TextView tv2;
        ProgressBar progressBar;
        View button1;

        public ChildVH(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.contentLayout);
            suoView = itemView.findViewById(R.id.suoView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            progressBar = itemView.findViewById(R.id.progressBar);
            button1 = itemView.findViewById(R.id.button1);
        }
    }


    /**
     * Default 0 enables navigation; visibility follows it only when rows are rebound, while taps
     * see a new value at once.
     */
    int type;
    public void setType(int type){
        this.type=type;
    }
}
