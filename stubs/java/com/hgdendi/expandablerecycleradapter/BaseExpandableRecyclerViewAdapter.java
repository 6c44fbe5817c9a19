// Stand-in for expandable-recycleradapter (com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter),
// written from the app's callers: a RecyclerView.Adapter over the visible rows of a two-level list, each group
// followed by its children while it is expanded. A click on an expandable group's item view expands or collapses
// it, inserts or removes its child rows and tells the group holder through onExpandStatusChanged. Groups start
// collapsed; the row list is worked out from getGroupCount/getGroupItem on every call, so notifyDataSetChanged
// after a data change is enough.
package com.hgdendi.expandablerecycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseExpandableRecyclerViewAdapter<GroupBean extends BaseExpandableRecyclerViewAdapter.BaseGroupBean<ChildBean>, ChildBean,
        GroupViewHolder extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder, ChildViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GROUP = 1, TYPE_CHILD = 2;
    private final Set<GroupBean> mExpandedGroups = new HashSet<>();

    public abstract int getGroupCount();

    public abstract GroupBean getGroupItem(int groupIndex);

    public abstract GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int groupViewType);

    public abstract void onBindGroupViewHolder(GroupViewHolder holder, GroupBean groupBean, boolean isExpand);

    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int childViewType);

    public abstract void onBindChildViewHolder(ChildViewHolder holder, GroupBean groupBean, ChildBean childBean);

    private boolean isExpanded(GroupBean group) {
        return group.isExpandable() && mExpandedGroups.contains(group);
    }

    private int visibleChildCount(GroupBean group) {
        return isExpanded(group) ? group.getChildCount() : 0;
    }

    /** 行位置 -> {组序号, 子项序号 (-1 表示组行本身)} */
    private int[] locate(int position) {
        for (int g = 0; g < getGroupCount(); g++) {
            if (position == 0) {
                return new int[]{g, -1};
            }
            int children = visibleChildCount(getGroupItem(g));
            if (position <= children) {
                return new int[]{g, position - 1};
            }
            position -= 1 + children;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            count += 1 + visibleChildCount(getGroupItem(g));
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHILD) {
            return onCreateChildViewHolder(parent, viewType);
        }
        final GroupViewHolder holder = onCreateGroupViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    toggle(holder, position);
                }
            }
        });
        return holder;
    }

    /** 展开或收起 position 处的组 */
    private void toggle(GroupViewHolder holder, int position) {
        GroupBean group = getGroupItem(locate(position)[0]);
        if (!group.isExpandable()) {
            return;
        }
        if (mExpandedGroups.remove(group)) {
            notifyItemRangeRemoved(position + 1, group.getChildCount());
            holder.onExpandStatusChanged(this, false);
        } else {
            mExpandedGroups.add(group);
            notifyItemRangeInserted(position + 1, group.getChildCount());
            holder.onExpandStatusChanged(this, true);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] row = locate(position);
        GroupBean group = getGroupItem(row[0]);
        if (row[1] < 0) {
            onBindGroupViewHolder((GroupViewHolder) holder, group, isExpanded(group));
        } else {
            onBindChildViewHolder((ChildViewHolder) holder, group, group.getChildAt(row[1]));
        }
    }

    public interface BaseGroupBean<ChildBean> {
        int getChildCount();

        ChildBean getChildAt(int childIndex);

        boolean isExpandable();
    }

    public static abstract class BaseGroupViewHolder extends RecyclerView.ViewHolder {
        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        /** 组展开 (isExpanding=true) 或收起时调用 */
        protected abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }
}
