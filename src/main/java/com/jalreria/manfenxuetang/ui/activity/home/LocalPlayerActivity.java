/*
 * Plays one local video file full screen and, when the screen closes, saves how far playback got
 * into the stored download record. onCreate reads the path, title and record from the Intent,
 * builds the views and player, then clicks the play button in code so that playback starts at
 * once. Player events drive the loading animation, the seek bar, the time labels and the one-time
 * jump to the saved position. Rotation is tracked by a sensor listener and applied in
 * onConfigurationChanged, which sets mCurrentRenderRotation. That field decides how the top and
 * bottom bars hide, and a single CountDownTimer hides them automatically.
 */
package com.jalreria.manfenxuetang.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.orhanobut.logger.Logger;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.VideoDownloadManager;
import com.jalreria.manfenxuetang.bean.MyBusinessInfLocal;
import com.jalreria.manfenxuetang.bean.VideoDownLoadBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.ui.view.PlayerGestureControlView;
import com.jalreria.manfenxuetang.ui.view.window.PlayerSettingWindow;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class LocalPlayerActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View, ITXVodPlayListener {
    TextView mTextStart,mTextDuration,titleTV;

    int mWidth,mHeight;
    TXCloudVideoView mView;

    OrientationEventListener mOrientationListener;

    /**
     * Playback speeds picked by index; mCurrentRateType and the settings window's rate choice must
     * stay within 0..3, for example index 2 gives 1.5x.
     */
    private Float[] mRates;

    TXVodPlayer mVodPlayer;
    /**
     * mVideoPlay is true only after startPlay succeeded, and mVideoPause tracks the user's pause.
     * isInBackground is set between onStop and onResume, and isSeekLatelyPlayer makes the
     * saved-position seek run once.
     */
    boolean mVideoPlay,mVideoPause,isInBackground,isSeekLatelyPlayer;
    float mPlayRate = 1.0f;
    /**
     * True while the user drags the seek bar and for 500 ms after release; while it is set,
     * progress events do not move the bar or the labels.
     */
    boolean mStartSeek;
    SeekBar seekBar;
    ImageView qpIcon,playerIcon;
    View coverView,topRoot,playerView;
    ImageView mLoadingView,gdIcon;

    /**
     * The one pending auto-hide timer for the control bars; startCountTimer replaces it and
     * stopCountTimer cancels it.
     */
    CountDownTimer mTimer;
    protected interface TimerListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }
    TimerListener listener;
    PlayerGestureControlView mPlayerGestureControlView;
    /**
     * Render mode and rate index passed to the player on every start and to the settings window so
     * that it shows the current choice.
     */
    private int mCurrentRenderMode;
    private int mCurrentRateType;
    // 1 = portrait, 0 = landscape
    private int mCurrentRenderRotation;
    View bottomRoot;
    /**
     * Static helper with a different signature from the instance getIntent() used in onCreate; the
     * extra keys must match the ones read there.
     */
    public static Intent getIntent(Context context, String path,String title, MyBusinessInfLocal data) {
        Intent intent = new Intent(context, LocalPlayerActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("title", title);
        intent.putExtra("data", data);
        return intent;
    }
    String path,title,playerUrl;
    MyBusinessInfLocal mMyBusinessInfLocal;
    /**
     * Finishes right away with a toast when no path was passed, so the presenter, views and player
     * are never created in that case. initPlayer relies on the views from initViews, so the two
     * are called in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("path");
        title = getIntent().getStringExtra("title");
        mMyBusinessInfLocal = (MyBusinessInfLocal) getIntent().getSerializableExtra("data");
        if (StringTools.isNull(path)){
            ToastUtils.show(getString(R.string.打开失败));
            finish();
            return;
        }
        setContract(this,new CommonPresenter(getContext()));
        initViews();
        initPlayer();
        titleTV.setText(title);
        // playerUrl must be set before the performClick below, because the click handler calls
        // startPlayVod with it.
        playerUrl=path;
        playerIcon.performClick();
    }

    /**
     * Seeks to the position saved in the record's JSON content. The flag is set before any check,
     * so even a missing record or an unparsable bean uses up the single attempt. A stored time of
     * 95000 ms gives seek(95.0) seconds.
     */
    private void seekLatelyPlayer() {
        if (isSeekLatelyPlayer)return;
        isSeekLatelyPlayer=true;
        if (mMyBusinessInfLocal==null){
            return;
        }
        VideoDownLoadBean videoDownLoadBean = JsonTools.fromJson(mMyBusinessInfLocal.getContent(), VideoDownLoadBean.class);
        if (videoDownLoadBean==null){
            return;
        }
        if (mVodPlayer != null) {
            mVodPlayer.seek(videoDownLoadBean.getTime() / 1000.0f);
        }
    }

    private void initViews() {
        titleTV=findViewById(R.id.titleTV);
        coverView= findViewById(R.id.hieView);
        playerView= findViewById(R.id.plaerView);
        mView = findViewById(R.id.video_view);
        bottomRoot=findViewById(R.id.bottomRoot);
        playerIcon = findViewById(R.id.playerIcon);
        mTextStart = findViewById(R.id.startTimeTV);
        mTextDuration = findViewById(R.id.endTimeTV);
        seekBar = findViewById(R.id.SeekBar);
        qpIcon = findViewById(R.id.qpIcon);
        topRoot =findViewById(R.id.topRoot);
        gdIcon = findViewById(R.id.gdIcon);
        mPlayerGestureControlView = findViewById(R.id.PlayerGestureControlView);
        mLoadingView = findViewById(R.id.loadingImageView);

        // The full-screen toggle starts hidden; coverView stays visible until stopLoadingAnimation
        // hides it on the first start or render event.
        qpIcon.setVisibility(View.GONE);
        coverView.setVisibility(View.VISIBLE);
    }

    /**
     * Decodes the record content into a VideoDownLoadBean, writes the position in milliseconds,
     * encodes it back and saves it through the download manager. It does nothing when there is no
     * record or the content does not parse.
     */
    public void upDataTime(long currentPosition) {
        if (mMyBusinessInfLocal==null){
            return;
        }
        VideoDownLoadBean videoDownLoadBean = JsonTools.fromJson(mMyBusinessInfLocal.getContent(), VideoDownLoadBean.class);
        if (videoDownLoadBean==null){
            return;
        }
        videoDownLoadBean.setTime(currentPosition);
        mMyBusinessInfLocal.setContent(JsonTools.toJSON(videoDownLoadBean));
        VideoDownloadManager.getInstance().createOrUpdateMyDownloadInfo(mMyBusinessInfLocal);
        // Posts an empty DownloadInfo so that EventBus subscribers can react to the changed
        // record.
        EventBus.getDefault().post(new DownloadInfo());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (seekBar != null && seekBar.getProgress() > 0) {
            // The seek bar's max is the duration in ms, so its progress is the playback position
            // in ms, which is what the record stores. A bar still at 0 (no progress shown yet, or
            // a failed start) keeps the stored position; the end event has already stored 0.
            upDataTime(seekBar.getProgress());
        }
        stopCountTimer();
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true); // true 代表清除最后一帧画面
        }
        if (mView != null) {
            mView.onDestroy();
        }
        if (mOrientationListener!=null)mOrientationListener.disable();
    }

    /**
     * Pauses on every stop and notes the background state, so that start events that arrive while
     * stopped can pause again.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger.i("播放页面onStop");
        isInBackground=true;
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.i("播放页面onResume");
        isInBackground=false;
        // Resumes only a video that was started and not paused by the user, so a paused video
        // stays paused after returning.
        if (mVideoPlay && !mVideoPause) {
            if (mVodPlayer != null) {
                mVodPlayer.resume();
            }
        }
    }
    private void initPlayer() {
        // Rates are indexed by mCurrentRateType; startPlayVod and the settings window both read
        // this array.
        mRates = new Float[]{1.0f, 1.25f, 1.5f, 2.0f};

        mVodPlayer = new TXVodPlayer(getContext());

        //关键 player 对象与界面 view
        mVodPlayer.setPlayerView(mView);

        mVodPlayer.setVodListener(this);
        mVodPlayer.setRate(mPlayRate);

        // The screen starts in landscape (rotation 0) with the fullscreen flag on, matching the
        // mode that onConfigurationChanged sets for landscape.
        mCurrentRenderMode = 1;
        mCurrentRateType = 0;
        mCurrentRenderRotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        setHorizontalScreen(true);
        gdIcon.setVisibility(View.VISIBLE);
        topRoot.setBackgroundColor(0x01000000);
        //全屏
        qpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVodPlayer==null)return;
                // Requests the opposite orientation; the change comes back through
                // onConfigurationChanged, which updates mCurrentRenderRotation.
                if (mCurrentRenderRotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (mCurrentRenderRotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        findViewById(R.id.backIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //播放按钮
        playerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click starts playback; later clicks use isPlaying to choose between
                // resume and pause and swap the icon to match.
                if (mVideoPlay) {
                    if (!mVodPlayer.isPlaying()) {
                        Logger.i("恢复播放");
                        mVodPlayer.resume();
                        playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_pause));
                    } else {
                        Logger.i("暂停播放");
                        mVodPlayer.pause();
                        playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_player));
                    }
                    // Flips the user-pause state that onResume checks before resuming.
                    mVideoPause = !mVideoPause;
                } else {
                    // Keeps false when startPlayVod fails, so the next click tries to start again.
                    mVideoPlay = startPlayVod(playerUrl);
                }
            }
        });

        //进度条监听
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in ms; 3,725,000 ms shows as 01:02:05 and 125,000 ms as 02:05.
                if (progress >= 3600000) {
                    mTextStart.setText(String.format("%02d:%02d:%02d", progress/1000/60/60, progress/1000/60%60, progress/1000%60));
                } else {
                    mTextStart.setText(String.format("%02d:%02d", progress/1000/60, progress/1000%60));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops progress events from fighting the user's drag.
                mStartSeek=true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mVodPlayer!=null){
                    // The bar holds milliseconds while the player seeks in seconds, so 90500
                    // becomes 90.5.
                    mVodPlayer.seek(seekBar.getProgress()/ 1000f);
                }
                // Keeps the flag set for half a second after release, so the bar keeps the user's
                // position over that short span.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStartSeek=false;
                    }
                },500L);
            }
        });


        // Snaps raw sensor degrees to 0, 90, 180 or 270, stores the result and, in landscape only,
        // flips between landscape and reverse landscape.
        mOrientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                //这里只检测四个方向
                //-1表示方向感应关闭
                if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                    return;
                }
                int screenOrientation = orientation;
                // Readings under 10 or over 350 count as 0; inside that range only windows of 20
                // degrees around 90, 180 and 270 are accepted. For example 85 gives 90, while 45
                // stays 45 and is dropped below.
                if (orientation <= 350 && orientation >= 10) {
                    if (orientation > 80 && orientation < 100) {
                        screenOrientation = 90;
                    } else if (orientation > 170 && orientation < 190) {
                        screenOrientation = 180;
                    } else if (orientation > 260 && orientation < 280) {
                        screenOrientation = 270;
                    }
                } else {
                    screenOrientation = 0;
                }

                // Acts only on a change from the stored value, so steady readings do not request
                // the orientation again.
                if (getOrientation() == screenOrientation) return;
                if (screenOrientation != 0 && screenOrientation != 90 && screenOrientation != 180 && screenOrientation != 270) return;

                // Stored before the landscape check, so the last sensor direction is also tracked
                // while in portrait.
                setOrientation(screenOrientation);
                if (mCurrentRenderRotation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) return;
                // A reading of 90 asks for reverse landscape; 0, 180 and 270 all ask for normal
                // landscape.
                if (screenOrientation == 90) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        };
        // Enabled only when the sensor can report orientation; onDestroy disables it.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }


        //单击显示或隐藏控制栏
        mPlayerGestureControlView.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int type, Bundle bundle) {
                // Type 17 toggles the control bars; types 20 and 21 only read a long from the
                // bundle.
                switch (type) {
                    case 17:
                        singleTapConfirmed();
                        break;
                    case 20:
                        BundleUtils.getLong(bundle);
                        break;
                    case 21:
                        BundleUtils.getLong(bundle);
                        break;
                }
            }
        });
        //设置
        gdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is built once with its listeners and reused for each later click.
                if (mPlayerSettingWindow == null) {
                    mPlayerSettingWindow = new PlayerSettingWindow(getContext());
                    mPlayerSettingWindow.setListener(new OnAppListener.OnWindowListener() {
                        @Override
                        public void onInteractionWindow(int type, int tag, Bundle bundle) {
                            // Type 0 sets the render mode and type 1 a rate index into mRates,
                            // both applied to the running player at once.
                            switch (type) {
                                case 0:
                                    mCurrentRenderMode = BundleUtils.getInt(bundle);
                                    mVodPlayer.setRenderMode(mCurrentRenderMode);
                                    break;
                                case 1:
                                    // 速率切换
                                    mCurrentRateType = BundleUtils.getInt(bundle);
                                    mVodPlayer.setRate(mRates[mCurrentRateType]);
                                    break;
                            }
                        }
                    });
                    // Showing the bottom bar on dismiss also restarts its five-second auto-hide.
                    mPlayerSettingWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            showTopRoot();
                            showBottomRoot();
                        }
                    });
                }
                // Passes the current mode and rate so that the window opens on the current
                // settings.
                mPlayerSettingWindow.setData(mCurrentRenderMode, mCurrentRateType);
                mPlayerSettingWindow.showPopupWindow();
                // hideBottomRoot also cancels the auto-hide timer, so the bars stay hidden while
                // the window is open.
                hideBottomRoot();
                hideTopRoot();
            }
        });




    }


    /**
     * In portrait (rotation 1) a tap always shows the top bar, and in landscape it toggles it. The
     * bottom bar toggles in both, and showing it restarts the timer.
     */
    private void singleTapConfirmed() {
        if (mCurrentRenderRotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            showTopRoot();
        } else if (mCurrentRenderRotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            if (topRoot.getVisibility() == View.VISIBLE) {
                hideTopRoot();
            } else {
                showTopRoot();
            }
        }
        if (bottomRoot.getVisibility() == View.VISIBLE) {
            hideBottomRoot();
        } else {
            showBottomRoot();
        }

    }

    /**
     * Last snapped sensor direction in degrees, compared against new readings by the orientation
     * listener.
     */
    int mOrientation;
    public void setOrientation(int mOrientationNew) {
        mOrientation=mOrientationNew;
    }
    public int getOrientation() {
        return mOrientation;
    }

    PlayerSettingWindow mPlayerSettingWindow;

    /**
     * Portrait restores the player size captured on the last switch to landscape, which holds 0
     * until such a switch happens through this method. Landscape captures the current size before
     * stretching to MATCH_PARENT. The casts need playerView's parent to be a LinearLayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            topRoot.setBackgroundColor(0x01000000);
            gdIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
            params.width = mWidth;
            params.height = mHeight;
            playerView.setLayoutParams(params);
            mCurrentRenderRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            setHorizontalScreen(false);
        } else {
            topRoot.setBackgroundColor(0x59282e2e);
            gdIcon.setVisibility(View.VISIBLE);
            // Read before the layout params change, so the size captured is the portrait size.
            mWidth=playerView.getWidth();
            mHeight=playerView.getHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) playerView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(params);
            mCurrentRenderRotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            setHorizontalScreen(true);
        }

    }

    /**
     * True hides the status bar with FLAG_FULLSCREEN, and false clears that flag again.
     */
    private void setHorizontalScreen(boolean horizontalScreen) {
        if (horizontalScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }




    /**
     * Applies the current render mode and rate, then starts the file. It returns true only when
     * startPlay returns 0, and the caller stores that result in mVideoPlay.
     */
    private boolean startPlayVod(String path) {
        if (StringTools.isNull(path)){
            ToastUtils.show("播放失败! 没有找到播放地址");
            return false;
        }
        mVodPlayer.setRenderMode(mCurrentRenderMode);
        mVodPlayer.setRate(mRates[mCurrentRateType]);
        // The pause icon is shown first and swapped back to the play icon if startPlay fails.
        playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_pause));
        if (mVodPlayer.startPlay(path) != 0) {
            playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_player));
            return false;
        }
        showBottomRoot();
        startLoadingAnimation();
        return true;
    }


    /**
     * Resets to the not-started state: it clears both flags, shows the cover view and both bars,
     * and cancels the auto-hide that showBottomRoot just started. The next play click therefore
     * calls startPlayVod again.
     */
    private void stopPlayVod() {
        playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_player));
        stopLoadingAnimation();
        coverView.setVisibility(View.VISIBLE);
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        mVideoPause = false;
        mVideoPlay = false;
        showBottomRoot();
        showTopRoot();
        stopCountTimer();
    }

    /**
     * Codes 2013 and 2014 only stop the loading animation. Code 2005 updates the progress UI and
     * returns. Codes -2301, 2006 and -2303 reset playback, and code 2011 returns at once. Any
     * negative code also ends in a toast with EVT_MSG.
     */
    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        Logger.i("event: " + event);
        if (event == 2013 || event == 2014) {
            stopLoadingAnimation();
        }
        if (event == 2004) {//开始播放
            stopLoadingAnimation();
            // The first start event triggers the single seek to the saved position, so it runs
            // once the player has a stream to seek in.
            seekLatelyPlayer();
            // Playback may start while the screen is stopped; pausing here keeps it from playing
            // in the background.
            if (isInBackground)mVodPlayer.pause();
        } else if (event == 2005) {
            // Skipped while dragging or just after release, so the bar keeps the user's position.
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS_MS"); //当前时间
            int duration = param.getInt("EVT_PLAY_DURATION_MS");//总时间
            param.getInt("EVT_PLAYABLE_DURATION_MS");

            if (seekBar != null) {
                // Progress and max are both in ms; for example a 600,000 ms video at 125,000 ms
                // shows 02:05 of 10:00.
                seekBar.setProgress(progress);
                seekBar.setMax(duration);
            }

            if (mTextStart != null) {
                if (progress >= 3600000) {
                    mTextStart.setText(String.format("%02d:%02d:%02d", progress/1000/60/60, progress/1000/60%60, progress/1000%60));
                } else {
                    mTextStart.setText(String.format("%02d:%02d", progress/1000/60, progress/1000%60));
                }
            }
            if (mTextDuration != null) {
                if (duration >= 3600000) {
                    mTextDuration.setText(String.format("%02d:%02d:%02d", duration/1000/60/60, duration/1000/60%60, duration/1000%60));
                } else {
                    mTextDuration.setText(String.format("%02d:%02d", duration/1000/60, duration/1000%60));
                }
            }
            return;
        } else if (event == -2301 || event == 2006 || event == -2303) {
            // stopPlayVod already clears both flags; the seek bar and start label are reset to
            // zero here, the end (2006) stores that 0 as the position, and any negative code then
            // falls through to the toast.
            stopPlayVod();
            if (event == 2006) upDataTime(0);
            mVideoPlay = false;
            mVideoPause = false;
            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            if (seekBar != null) {
                seekBar.setProgress(0);
            }
        } else if (event == 2007) {//缓冲中
            startLoadingAnimation();
        } else if (event == 2003) {
            // Code 2003 is handled like the start event: the video is paused again while in the
            // background.
            if (isInBackground)mVodPlayer.pause();
        } else if (event == 2009) {
        } else if (event == -2305) {
            stopPlayVod();
        } else if (event == 2103) {
            startLoadingAnimation();
        } else if (event == 2011) {
            return;
        }

        // Negative codes reach this point unless a branch above returned, and show the player's
        // message.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        }
    }

    private void showTopRoot(){
        topRoot.setVisibility(View.VISIBLE);
    }
    private void hideTopRoot(){
        topRoot.setVisibility(View.GONE);
    }

    /**
     * Every call shows the bar and restarts a five-second countdown. When it ends, portrait keeps
     * the top bar shown, landscape hides it, and the bottom bar is hidden.
     */
    private void showBottomRoot(){
        bottomRoot.setVisibility(View.VISIBLE);
        startCountTimer(5000L, 1000L, new TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mCurrentRenderRotation==ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    showTopRoot();
                } else if (mCurrentRenderRotation==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    hideTopRoot();
                }
                hideBottomRoot();
            }
        });
    }
    /**
     * The timer is cancelled first, so a pending auto-hide cannot fire after the bar was hidden by
     * hand.
     */
    private void hideBottomRoot(){
        stopCountTimer();
        bottomRoot.setVisibility(View.GONE);
    }

    /**
     * Needs loadingImageView's drawable to be an AnimationDrawable, or the cast throws.
     */
    private void startLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation() {
        // Also hides the cover view shown before the first frame.
        coverView.setVisibility(View.GONE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }
    /**
     * Only one timer runs at a time: a running one is cancelled before the new one starts. The
     * callbacks go to the listener captured from this call.
     */
    public void startCountTimer(long millisInFuture, long countDownInterval,TimerListener listener) {
        this.listener=listener;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener!=null){
                    listener.onTick(millisUntilFinished);
                }
            }
            @Override
            public void onFinish() {
                if (listener!=null){
                    listener.onFinish();
                }
            }
        };
        mTimer.start();
    }
    /**
     * Cancelling the timer stops any further tick or finish callbacks; calling it with no timer
     * only clears the field.
     */
    public void stopCountTimer() {
        listener=null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * Network status callbacks from the player are ignored.
     */
    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_player;
    }

    @Override
    public void httpOnError(int flag, int errorType, String message) {

    }

    @Override
    public void httpOnSuccess(int flag, JsonElement jsonObject, String message) {

    }
}
