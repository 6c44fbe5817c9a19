/*
 * Immutable event carrying one int type code, readable through getType.
 */
package com.jalreria.manfenxuetang.bean;

/**
 * 播放页事件：type 0 提问成功，刷新问答
 */
public class EventPlayerBean {

    private int type;

    public EventPlayerBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
