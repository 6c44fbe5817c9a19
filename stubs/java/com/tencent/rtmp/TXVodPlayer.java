// Stand-in for the Tencent video SDK's TXVodPlayer. It decodes and draws nothing: it keeps the play state and
// plays a made-up length (DURATION_MS, the same for every url) as time passes at the set rate, telling the
// listener on the main thread: 2004 begin, 2005 progress (EVT_PLAY_PROGRESS_MS, EVT_PLAY_DURATION_MS,
// EVT_PLAYABLE_DURATION_MS) every TICK_MS while playing, 2006 at the end.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    static final long DURATION_MS = 5 * 60 * 1000;
    static final long TICK_MS = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private String mUrl;
    private boolean mPlaying, mBegun;
    private long mPosition;
    private float mRate = 1f;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mPlaying) return;
            if (!mBegun) {
                mBegun = true;
                event(2004);
            } else {
                mPosition = Math.min(DURATION_MS, mPosition + (long) (TICK_MS * mRate));
            }
            event(2005);
            if (mPosition >= DURATION_MS) {
                mPlaying = false;
                event(2006);
            } else if (mPlaying) {
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    public void setRate(float rate) {
        mRate = rate;
    }

    public void setRenderMode(int mode) {
    }

    /** 0 when the url is accepted. */
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) return -1;
        stopPlay(true);
        mUrl = url;
        mPlaying = true;
        mHandler.post(mTick);
        return 0;
    }

    public void stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacks(mTick);
        mUrl = null;
        mPlaying = mBegun = false;
        mPosition = 0;
    }

    public void pause() {
        mPlaying = false;
        mHandler.removeCallbacks(mTick);
    }

    public void resume() {
        if (mUrl == null || mPlaying || mPosition >= DURATION_MS) return;
        mPlaying = true;
        mHandler.postDelayed(mTick, mBegun ? TICK_MS : 0);
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** @param time seconds */
    public void seek(float time) {
        mPosition = Math.max(0, Math.min(DURATION_MS, (long) (time * 1000)));
    }

    private void event(int event) {
        if (mListener == null) return;
        Bundle b = new Bundle();
        b.putInt("EVT_PLAY_PROGRESS_MS", (int) mPosition);
        b.putInt("EVT_PLAY_DURATION_MS", (int) DURATION_MS);
        b.putInt("EVT_PLAYABLE_DURATION_MS", (int) DURATION_MS);
        mListener.onPlayEvent(this, event, b);
    }
}
