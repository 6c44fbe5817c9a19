package com.evrirex.ui_mvplibrary.interfaces;

import android.os.Bundle;

/**
 * 库内各类回调接口（以 int 码 + Bundle 通知）
 */
public interface OnAppListener {

    /*** view -> 界面；1024 = 返回/关闭 */
    interface OnViewListener {
        void onInteractionView(int viewId, Bundle args);
    }

    /*** adapter -> 界面 */
    interface OnAdapterListener {
        void onInteractionAdapter(int code, Bundle args);
    }

    /*** fragment -> 宿主 activity */
    interface OnFragmentListener {
        void onInteractionFragment(int code, Object object, Bundle args);
    }

    /*** 弹窗 -> 调用者；tag 为弹窗的 getTag() */
    interface OnWindowListener {
        void onInteractionWindow(int code, int tag, Bundle args);
    }

    /*** 列表拖动排序、侧滑删除（由 MyItemTouchHelp 驱动） */
    interface ItemTouchHelpAdapter {
        void itemMove(int oldPosition, int newPosition);

        void itemDelete(int position);
    }
}
