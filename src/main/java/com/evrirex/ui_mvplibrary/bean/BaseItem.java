/*
 * Holds one list row: a data object, a view type, and how many grid columns the row spans.
 */
package com.evrirex.ui_mvplibrary.bean;

import java.io.Serializable;

/**
 * 列表 item：数据 + 类型 + 占用列数
 */
public class BaseItem<Data> implements Serializable {

    private Data data;
    private int itemType;
    /**
     * Stays 1 unless the three-argument constructor sets it, since only the item type has a
     * setter.
     */
    private int spanSize = 1;

    public BaseItem(Data data, int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    public BaseItem(Data data, int itemType, int spanSize) {
        this(data, itemType);
        this.spanSize = spanSize;
    }

    public Data getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }
}
