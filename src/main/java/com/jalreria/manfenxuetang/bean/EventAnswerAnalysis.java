/*
 * Immutable event carrying one int position, set once in the constructor.
 */
package com.jalreria.manfenxuetang.bean;

/**
 * 答题卡选中的题号（从 1 开始），答题页和解析页跳到该题
 */
public class EventAnswerAnalysis {

    private int pos;

    public EventAnswerAnalysis(int pos) {
        this.pos = pos;
    }

    public int getPos() {
        return pos;
    }
}
