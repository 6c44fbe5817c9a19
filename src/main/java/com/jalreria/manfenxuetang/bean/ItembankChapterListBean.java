/*
 * Plain data holder for one entry listed under a chapter group: id, detail title, and total and
 * done counts, read and written only through getters and setters.
 */
package com.jalreria.manfenxuetang.bean;

public class ItembankChapterListBean {

    private int id;
    private String detail_title;
    private int total_number;
    private int done_number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDetail_title() {
        return detail_title;
    }

    public void setDetail_title(String detail_title) {
        this.detail_title = detail_title;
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
}
