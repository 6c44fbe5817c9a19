// Stand-in for BasePopup 2.x (razerdp.basepopup.BasePopupWindow), written from the app's callers and BaseWindow:
// an android.widget.PopupWindow over the whole window, with a tinted background (setBackgroundColor, default
// translucent black) and the content view from onCreateContentView() in the middle, or just below the anchor for
// showPopupWindow(View). The content view is created in the constructor, so subclasses can find their views
// right after super(...). A tap on the background or the back key dismisses it. Needs an Activity context.
// Not the library's (Context, boolean delayInit) constructor: content is never delayed here; use
// setDismissWhenTouchOutside(boolean) for a window that only closes from its own buttons.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context mContext;
    private final FrameLayout mRoot;
    private final View mContentView;
    private final int mGravity;
    private View mAnchor;
    private final PopupWindow mPopupWindow;
    private boolean mDismissWhenTouchOutside = true;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** width/height: 内容视图的宽高 (像素或 MATCH_PARENT/WRAP_CONTENT); WRAP_CONTENT 时保留布局文件里的值 */
    public BasePopupWindow(Context context, int width, int height) {
        mContext = context;
        mRoot = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                if (mAnchor != null) { // 内容的顶边对齐 anchor 的底边
                    int[] anchor = new int[2], root = new int[2];
                    mAnchor.getLocationOnScreen(anchor);
                    getLocationOnScreen(root);
                    mContentView.offsetTopAndBottom(anchor[1] + mAnchor.getHeight() - root[1] - mContentView.getTop());
                }
            }
        };
        mRoot.setBackgroundColor(0x88000000);
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDismissWhenTouchOutside) {
                    dismiss();
                }
            }
        });
        mContentView = onCreateContentView();
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        FrameLayout.LayoutParams params = lp instanceof FrameLayout.LayoutParams
                ? new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp) : new FrameLayout.LayoutParams(width, height);
        mGravity = params.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY ? Gravity.CENTER : params.gravity;
        if (width != ViewGroup.LayoutParams.WRAP_CONTENT) params.width = width;
        if (height != ViewGroup.LayoutParams.WRAP_CONTENT) params.height = height;
        mContentView.setClickable(true); // 内容上的点击不落到背景上
        mRoot.addView(mContentView, params);
        mPopupWindow = new PopupWindow(mRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
    }

    /** 返回弹窗的内容视图, 一般为 createPopupById(R.layout.xxx) */
    public abstract View onCreateContentView();

    /** 按布局文件创建内容视图, 保留布局根节点的 layout_ 属性 */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public Context getContext() {
        return mContext;
    }

    /** 弹窗背景(内容以外区域)的颜色 */
    public BasePopupWindow setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
        return this;
    }

    public BasePopupWindow setDismissWhenTouchOutside(boolean dismissWhenTouchOutside) {
        mDismissWhenTouchOutside = dismissWhenTouchOutside;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    /** 按内容布局的 layout_gravity 显示, 未设置时居中 */
    public void showPopupWindow() {
        show(null, mGravity);
    }

    /** 显示在 anchor 下方 */
    public void showPopupWindow(View anchor) {
        show(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    private void show(View anchor, int gravity) {
        mAnchor = anchor;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        params.gravity = gravity;
        mContentView.setLayoutParams(params);
        if (!mPopupWindow.isShowing()) {
            Context context = mContext;
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
