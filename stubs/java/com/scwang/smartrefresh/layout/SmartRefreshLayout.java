// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written from the app's
// callers: a layout around one content child (declared in XML) with a text header and footer. Pulling down
// while the content is at its top refreshes, pulling up while it is at its end loads more; a pull past the
// header height calls the OnRefreshLoadMoreListener, and finishRefresh/finishLoadMore put the content back.
// After finishLoadMoreWithNoMoreData a pull up only shows "没有更多数据了" until resetNoMoreData.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final TextView mHeader, mFooter;
    private final int mBarHeight, mTouchSlop;
    private boolean mEnableRefresh = true, mEnableLoadMore = true, mNoMoreData;
    private RefreshState mState = RefreshState.None;
    private OnRefreshLoadMoreListener mListener;
    private float mDownY;
    private int mPull; // 1 下拉, -1 上拉, 0 未拖动

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = newBar(context, Gravity.TOP);
        mFooter = newBar(context, Gravity.BOTTOM);
        setOffset(0);
    }

    private TextView newBar(Context context, int gravity) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xff666666);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, mBarHeight, gravity));
        return bar;
    }

    /** 内容视图: 头部和尾部以外的第一个子视图 */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /** offset > 0 露出头部, offset < 0 露出尾部 */
    private void setOffset(float offset) {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        mHeader.setTranslationY(offset - mBarHeight);
        mFooter.setTranslationY(offset + mBarHeight);
    }

    private void setState(RefreshState state) {
        mState = state;
        switch (state) {
            case PullDownToRefresh: mHeader.setText("下拉刷新"); break;
            case ReleaseToRefresh: mHeader.setText("释放立即刷新"); break;
            case Refreshing: mHeader.setText("正在刷新..."); break;
            case PullUpToLoad: mFooter.setText(mNoMoreData ? "没有更多数据了" : "上拉加载更多"); break;
            case ReleaseToLoad: mFooter.setText("释放立即加载"); break;
            case Loading: mFooter.setText("正在加载..."); break;
            default: break;
        }
    }

    /** 移动超过 touchSlop 且内容已到顶(下拉)或到底(上拉)时开始拖动 */
    private boolean startPull(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        View content = getContent();
        if (mState != RefreshState.None || content == null || Math.abs(dy) < mTouchSlop) {
            return false;
        }
        if (dy > 0 && mEnableRefresh && !content.canScrollVertically(-1)) {
            mPull = 1;
        } else if (dy < 0 && mEnableLoadMore && !content.canScrollVertically(1)) {
            mPull = -1;
        }
        if (mPull != 0) {
            mDownY = ev.getY();
        }
        return mPull != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPull == 0) {
            // 没有子视图接收的触摸也由这里开始拖动
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                startPull(ev);
            }
            return true;
        }
        float offset = (ev.getY() - mDownY) / 2;
        offset = mPull > 0 ? Math.max(0, Math.min(offset, 2 * mBarHeight)) : Math.min(0, Math.max(offset, -2 * mBarHeight));
        boolean past = Math.abs(offset) >= mBarHeight;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOffset(offset);
                if (mPull > 0) {
                    setState(past ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    setState(past && !mNoMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && past;
                int pull = mPull;
                mPull = 0;
                if (release && pull > 0) {
                    autoRefresh();
                } else if (release && !mNoMoreData) {
                    autoLoadMore();
                } else {
                    reset();
                }
                return true;
        }
        return true;
    }

    private void reset() {
        setOffset(0);
        setState(RefreshState.None);
    }

    /** 显示刷新头部并回调 onRefresh */
    public boolean autoRefresh() {
        // This stub moves the header straight to its open position and calls onRefresh inside this
        // call. The library's autoRefresh animates the header open first and calls onRefresh only
        // once that animation reaches the refreshing state, so the listener there runs after this
        // method has returned.
        if (!mEnableRefresh || mState == RefreshState.Refreshing || mState == RefreshState.Loading) {
            return false;
        }
        setOffset(mBarHeight);
        setState(RefreshState.Refreshing);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
        return true;
    }

    /** 显示加载尾部并回调 onLoadMore (没有更多数据时不加载) */
    public boolean autoLoadMore() {
        // When load-more cannot start, this stub also calls reset(), which puts the content back
        // and sets the state to None even while a refresh is showing. The library's autoLoadMore
        // only starts from the None state and otherwise just returns false, leaving the layout as
        // it is.
        if (!mEnableLoadMore || mNoMoreData || mState == RefreshState.Refreshing || mState == RefreshState.Loading) {
            reset();
            return false;
        }
        setOffset(-mBarHeight);
        setState(RefreshState.Loading);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
        return true;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The content snaps back at once here. The library's finishRefresh first shows a finished
        // state and animates the header away after a short delay.
        if (mState == RefreshState.Refreshing) {
            reset();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            reset();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        return finishLoadMore();
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        mNoMoreData = false;
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }
}
