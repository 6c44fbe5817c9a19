/*
 * Base RelativeLayout for custom views. Each constructor runs onCreate right after the super call,
 * so subclasses build their content there; setOnClick routes chosen children to the overridable
 * onClick, and getListener finds who receives int-coded events, preferring a listener set with
 * setOnViewChangeListener over the hosting activity.
 */
package com.evrirex.ui_mvplibrary.ui.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;

/**
 * 自定义 view 基类：三个构造方法最后都调用 onCreate(Context)，子类在里面加载布局、查找子 view。
 * 通过 getListener() 以 int 码 + Bundle 通知界面
 */
public abstract class BaseViewGroup extends RelativeLayout implements View.OnClickListener {

  private OnAppListener.OnViewListener listener;

  public BaseViewGroup(Context context) {
    super(context);
    // onCreate runs inside the super constructor chain, before subclass field initializers; a
    // subclass field set in onCreate must have no initializer or it is overwritten afterwards.
    onCreate(context);
  }

  public BaseViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    onCreate(context);
  }

  public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    onCreate(context);
  }

  protected abstract void onCreate(Context context);

  /*** 给子 view 设置点击事件，回调 onClick */
  public void setOnClick(@IdRes int... ids) {
    // Ids not found in this view are skipped silently.
    for (int id : ids) {
      View view = findViewById(id);
      if (view != null) {
        view.setOnClickListener(this);
      }
    }
  }

  @Override
  public void onClick(View v) {
  }

  public <T extends View> T getViewById(@IdRes int id) {
    return findViewById(id);
  }

  public int dip2px(float dp) {
    float scale = getResources().getDisplayMetrics().density;
    // Rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
    return (int) (dp * scale + 0.5f);
  }

  /*** 设置过的监听优先，否则为实现了 OnViewListener 的 Context（所在的 activity） */
  public OnAppListener.OnViewListener getListener() {
    if (listener != null) {
      return listener;
    }
    Context context = getContext();
    // Unwraps ContextWrapper layers, such as a theme wrapper around the activity, until one
    // implements OnViewListener; null comes back if none does, so callers must check.
    while (context instanceof ContextWrapper) {
      if (context instanceof OnAppListener.OnViewListener) {
        return (OnAppListener.OnViewListener) context;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  public void setOnViewChangeListener(OnAppListener.OnViewListener listener) {
    this.listener = listener;
  }
}
