package com.evrirex.ui_mvplibrary.mvp.view;

/**
 * MVP 视图标记接口
 */
public interface BaseView {
}
