/*
 * ORMLite row for the MyBusinessInfLocal table with a string primary key, a content string and a
 * url; only content can change after construction.
 */
package com.jalreria.manfenxuetang.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 本地下载记录 (ORMLite): 以视频地址为主键, content 为 VideoDownLoadBean 的 JSON
 */
@DatabaseTable(tableName = "MyBusinessInfLocal")
public class MyBusinessInfLocal implements Serializable {

    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String content;
    @DatabaseField
    private String url;

    /**
     * ORMLite needs a no-argument constructor to build rows read from the table.
     */
    public MyBusinessInfLocal() {
    }

    public MyBusinessInfLocal(String id, String content, String url) {
        this.id = id;
        this.content = content;
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
