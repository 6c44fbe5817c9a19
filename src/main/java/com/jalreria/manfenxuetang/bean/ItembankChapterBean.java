/*
 * Holds one chapter's id, title and total and done counts, and serves as a group for the
 * expandable recycler adapter, whose children are ItembankChapterListBean entries. All three
 * overridden adapter methods read the single list stored by setList.
 */
package com.jalreria.manfenxuetang.bean;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

public class ItembankChapterBean implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<ItembankChapterListBean> {

    int id;
    int total_number;
    int done_number;
    String chapter_title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotal_number() {
        return total_number;
    }

    public void setTotal_number(int total_number) {
        this.total_number = total_number;
    }

    public int getDone_number() {
        return done_number;
    }

    public void setDone_number(int done_number) {
        this.done_number = done_number;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public void setList(List<ItembankChapterListBean> list) {
        _child = list;

    }

    public List<ItembankChapterListBean> getList() {
        return _child;
    }

    private List<ItembankChapterListBean> _child;


    @Override
    public int getChildCount() {
        // A list never set counts as zero children, so such a group is not expandable.
        return _child == null ? 0 : _child.size();
    }

    @Override
    public boolean isExpandable() {
        return getChildCount() > 0;
    }

    @Override
    public ItembankChapterListBean getChildAt(int childIndex) {
        // An index at or past the child count yields null instead of throwing; with 3 children,
        // getChildAt(3) returns null.
        return getChildCount() <= childIndex ? null : _child.get(childIndex);

    }
}
