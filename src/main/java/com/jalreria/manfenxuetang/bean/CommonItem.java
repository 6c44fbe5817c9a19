/*
 * Extends the library's base list item, passing data, item type and optional span size up to it,
 * and adds a boolean check flag.
 */
package com.jalreria.manfenxuetang.bean;

import com.evrirex.ui_mvplibrary.bean.BaseItem;

public class CommonItem<Data> extends BaseItem<Data> {

    /**
     * False unless set by setCheck or the three-argument constructor.
     */
    boolean check;

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }

    public CommonItem(Data data, int itemType, int spanSize) {
        super(data, itemType, spanSize);
    }

    public CommonItem(Data data, int itemType) {
        super(data, itemType);
    }

    public CommonItem(boolean check, Data data, int itemType) {
        super(data, itemType);
        this.check = check;
    }
}
