/*
 * Lets callers show and hide a loading indicator on an activity or fragment.
 */
package com.evrirex.ui_mvplibrary.interfaces;

/**
 * 请求前后显示/隐藏 loading（activity、fragment 基类实现）
 */
public interface ExtrListener {

    void showILoading();

    void hideILoading();
}
