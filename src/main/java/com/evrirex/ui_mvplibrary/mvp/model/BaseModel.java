package com.evrirex.ui_mvplibrary.mvp.model;

/**
 * MVP 模型基类
 */
public abstract class BaseModel {
}
