/*
 * RecyclerView that only forwards the standard constructors and adds a jump to adapter position 0.
 */
package com.evrirex.ui_mvplibrary.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 消息列表（倒序排列，最新的在位置 0）
 */
public class MesgRecyclerView extends RecyclerView {

  public MesgRecyclerView(Context context) {
    super(context);
  }

  public MesgRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MesgRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /*** 滚到最新一条 */
  public void scrollToHead() {
    // Jumps straight there without a smooth-scroll animation.
    scrollToPosition(0);
  }
}
