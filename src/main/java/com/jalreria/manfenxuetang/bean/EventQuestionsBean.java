/*
 * Event object carrying an int type set at construction.
 */
package com.jalreria.manfenxuetang.bean;

/**
 * 提问记录事件：收到后刷新列表
 */
public class EventQuestionsBean {

    private int type;

    public EventQuestionsBean(int type) {
        this.type = type;
    }
}
