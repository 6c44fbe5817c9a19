/*
 * Base popup built on BasePopupWindow: every constructor calls onCreate once the super constructor
 * has built the content, setOnClick sends chosen children's clicks to the overridable onClick, and
 * events go to a listener set explicitly, with an int tag telling popups apart.
 */
package com.evrirex.ui_mvplibrary.ui.view.window;

import android.content.Context;
import android.support.annotation.IdRes;
import android.view.View;

import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;

import razerdp.basepopup.BasePopupWindow;

/**
 * 弹窗基类：构造时内容 view 建好后调用 onCreate(Context)，子类在里面查找子 view。
 * 通过 getListener() 以 int 码 + getTag() + Bundle 通知调用者
 */
public abstract class BaseWindow extends BasePopupWindow implements View.OnClickListener {

  private OnAppListener.OnWindowListener listener;
  private int tag;

  public BaseWindow(Context context) {
    super(context);
    onCreate(context);
  }

  /*** dismissWhenTouchOutside 为 false 时点击弹窗外不关闭 */
  public BaseWindow(Context context, boolean dismissWhenTouchOutside) {
    super(context);
    setDismissWhenTouchOutside(dismissWhenTouchOutside);
    onCreate(context);
  }

  public BaseWindow(Context context, int width, int height) {
    super(context, width, height);
    onCreate(context);
  }

  protected abstract void onCreate(Context context);

  /*** 给内容里的子 view 设置点击事件，回调 onClick */
  public void setOnClick(@IdRes int... ids) {
    for (int id : ids) {
      // Looks ids up in the popup content; missing ids are skipped.
      View view = findViewById(id);
      if (view != null) {
        view.setOnClickListener(this);
      }
    }
  }

  @Override
  public void onClick(View v) {
  }

  public int dip2px(float dp) {
    float scale = getContext().getResources().getDisplayMetrics().density;
    // Rounds half up, e.g. 3 dp at density 1.5 gives 5 px.
    return (int) (dp * scale + 0.5f);
  }

  public OnAppListener.OnWindowListener getListener() {
    // Unlike BaseViewGroup there is no activity fallback: null until setListener is called.
    return listener;
  }

  public void setListener(OnAppListener.OnWindowListener listener) {
    this.listener = listener;
  }

  /*** 回调时区分弹窗，默认 0 */
  public int getTag() {
    return tag;
  }

  public void setTag(int tag) {
    this.tag = tag;
  }
}
