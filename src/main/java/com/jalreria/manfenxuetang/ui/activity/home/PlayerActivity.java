/*
 * Runs a course video screen. It reads a course id and list kind from the intent, asks the
 * presenter for course details, and hands them to a PlayerFragment that lists chapters. When the
 * fragment picks a chapter, the activity stops any current playback, adds a watch record and
 * starts the chapter link on one TXVodPlayer bound to the TXCloudVideoView. Player events drive
 * the seek bar, time labels and loading animation. The seek bar, buttons and a gesture view send
 * commands back to the player. The watch position is reported when playback stops, a drag starts
 * or the screen is destroyed, and rotation switches between a sized portrait view and a fullscreen
 * landscape one.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.bean.CurriculumBean;
import com.jalreria.manfenxuetang.bean.CurriculumOtherBean;
import com.jalreria.manfenxuetang.bean.CurriculumdDetailsBean;
import com.jalreria.manfenxuetang.bean.PlayerBean;
import com.jalreria.manfenxuetang.mvp.contract.CommonContract;
import com.jalreria.manfenxuetang.mvp.presenter.CommonPresenter;
import com.jalreria.manfenxuetang.net.api.ApiRequestTask;
import com.jalreria.manfenxuetang.ui.fragment.PlayerFragment;
import com.jalreria.manfenxuetang.ui.view.PlayerGestureControlView;
import com.jalreria.manfenxuetang.ui.view.window.PlayerSettingWindow;
import com.evrirex.other_toolslibrary.tools.JsonTools;
import com.evrirex.other_toolslibrary.tools.StringTools;
import com.evrirex.other_toolslibrary.utils.ToastUtils;
import com.evrirex.ui_mvplibrary.interfaces.OnAppListener;
import com.evrirex.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

import java.util.HashMap;

import razerdp.basepopup.BasePopupWindow;

/**
 * 播放器页面
 */
public class PlayerActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View, ITXVodPlayListener, OnAppListener.OnFragmentListener {

    /** 课程类型: 0 CurriculumBean, 1 CurriculumOtherBean */
    int type;
    /** 课程ID */
    int cid;
    /** 播放地址 */
    String playerUrl;
    /**
     * The chapter now loaded. It is set from the fragment's selection and cleared by stopPlayVod,
     * so watch record updates go out only while a chapter is loaded.
     */
    PlayerBean mPlayerBean;

    /**           播放控制         */
    /** 播放器视图 */
    TXCloudVideoView mView;
    /**
     * Shown at creation and after every stop, and hidden by stopLoadingAnimation, so it covers the
     * video area until the player reports that loading has finished.
     */
    View coverView;
    /** 播放器页面 */
    View playerView;
    /** 进度条布局 */
    View bottomRoot;
    /** 播放按钮 */
    ImageView playerIcon;
    /** 播放进度 */
    TextView mTextStart;
    /** 播放总时长 */
    TextView mTextDuration;
    /** 播放条 */
    SeekBar seekBar;
    /** 切换横竖屏 */
    ImageView qpIcon;
    /** 标题栏 */
    View topRoot;
    /** 功能窗口 */
    ImageView gdIcon;
    /**
     * One player instance, created in initPlayer and reused for every chapter; stopPlay(true) is
     * called between chapters and on destroy.
     */
    TXVodPlayer mVodPlayer;
    /** 是否正在播放 */
    boolean mVideoPlay;
    /** 当前播放状态是否暂停 */
    boolean mVideoPause;
    /** 设置 窗口*/
    PlayerSettingWindow mPlayerSettingWindow;
    /** 加载动画*/
    ImageView mLoadingView;
    /**
     * Null until the course details response has been parsed and the fragment shown.
     */
    PlayerFragment mPlayerFragment;
    /** 手势控制视图*/
    PlayerGestureControlView mPlayerGestureControlView;

    /** 当前视频渲染模式  */
    private int mCurrentRenderMode;
    /** 当前视频播放旋转方向  */
    private int mCurrentRenderRotation;
    /** 当前视频选择的第几个倍速播放 */
    private int mCurrentRateType;
    /** 当前倍速播放的速度 */
    float mPlayRate = 1;
    /**
     * Speed choices indexed by mCurrentRateType; for example, index 2 plays at 1.5x. The settings
     * window must return an index from 0 to 3.
     */
    private Float mRates[];


    /**
     * Beans of this kind map to type 0, which requestData loads with request code 20.
     */
    public static Intent getIntent(Context context, CurriculumBean bean) {
        return getIntent(context, bean.getId(), 0);
    }

    /**
     * Beans of this kind map to type 1, loaded with request code 22; only this type writes watch
     * records.
     */
    public static Intent getIntent(Context context, CurriculumOtherBean bean) {
        return getIntent(context, bean.getId(), 1);
    }

    /**
     * Puts the two extras that onCreate reads back. A caller that leaves out cid makes onCreate
     * read -1 and close the screen.
     */
    public static Intent getIntent(Context context, int cid, int type) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cid", cid);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        // A missing cid ends the screen before the presenter, views and player exist; onDestroy
        // still runs, but each of its steps is guarded or finds no chapter to report.
        cid = getIntent().getIntExtra("cid", -1);
        if (cid == -1) {
            ToastUtils.show(getString(R.string.打开失败));
            finish();
            return;
        }

        CommonPresenter commonPresenter = new CommonPresenter(getContext());
        // The two values are the request codes used by requestAddData (28) and requestUpData (27).
        commonPresenter.setSign(ApiRequestTask.TAG_ADD_MENU_RECORD, ApiRequestTask.TAG_RECORD_MEMBER_SCAN);
        setContract(this, commonPresenter);
        // Views must be bound before initPlayer, which attaches listeners to them and hands mView
        // to the player; requestData comes last so its replies find everything ready.
        initViews();
        initPlayer();
        requestData();
    }

    private void requestData() {
        // Type 0 sends request 20 and type 1 sends request 22; any other value sends nothing, so
        // no chapter list ever appears.
        switch (type) {
            case 0:
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", cid);
                getPresenter().getData(ApiRequestTask.TAG_TOURIST_VEDIODETAIL, params);
                break;
            case 1:
                HashMap<String, Object> params1 = new HashMap<>();
                params1.put("id", cid);
                getPresenter().getData(ApiRequestTask.TAG_TOURIST_DETAIL, params1);
                break;
        }
    }

    private void initViews() {
        coverView = findViewById(R.id.hieView);
        playerView = findViewById(R.id.plaerView);
        mView = findViewById(R.id.video_view);
        bottomRoot = findViewById(R.id.bottomRoot);
        playerIcon = findViewById(R.id.playerIcon);
        mTextStart = findViewById(R.id.startTimeTV);
        mTextDuration = findViewById(R.id.endTimeTV);
        seekBar = findViewById(R.id.SeekBar);
        qpIcon = findViewById(R.id.qpIcon);
        topRoot = findViewById(R.id.topRoot);
        gdIcon = findViewById(R.id.gdIcon);
        mPlayerGestureControlView = findViewById(R.id.PlayerGestureControlView);
        mLoadingView = findViewById(R.id.loadingImageView);

        // The cover stays visible until a loading-finished player event hides it.
        coverView.setVisibility(View.VISIBLE);
    }

    private void initData(CurriculumdDetailsBean bean) {
        // A null bean means the reply could not be parsed; the toast leaves the screen without a
        // chapter list.
        if (bean == null) {
            ToastUtils.show("数据异常,请稍候重试");
            return;
        }
        mPlayerFragment = new PlayerFragment();
        // The bundle carries both the bean and the type, so the fragment gets the list kind as
        // well as the details.
        Bundle bundle = BundleUtils.putSerializable(bean);
        bundle.putInt("type", type);
        mPlayerFragment.setArguments(bundle);
        showFragment(R.id.frameLayout, mPlayerFragment, "PlayerFragment");
    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, String msg) {
        // Both detail codes share one parser. Code 21 is the note-added reply, which switches the
        // fragment to tab index 1 and reloads it.
        switch (what) {
            case ApiRequestTask.TAG_TOURIST_VEDIODETAIL:
            case ApiRequestTask.TAG_TOURIST_DETAIL:
                initData(JsonTools.fromJson(data, CurriculumdDetailsBean.class));
                break;
            case ApiRequestTask.TAG_MEMBER_COURSENOTE:
                mPlayerFragment.setSelTab(1);
                mPlayerFragment.requestTabData(true);
                break;
        }
    }

    @Override
    public void httpOnError(int what, int errorCode, String msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The position is reported before the player stops, while seekBar still holds the last
        // progress and mPlayerBean is still set.
        requestUpData();
        stopCountTimer();
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        if (mView != null) {
            mView.onDestroy();
        }
        if (mOrientationListener != null) mOrientationListener.disable();
    }

    /**
     * True between onStop and onResume. Events 2003 and 2004 check it, so playback that gets going
     * while the screen is hidden is paused at once.
     */
    boolean isInBackground;

    @Override
    public void onStop() {
        super.onStop();
        Logger.i("播放页面onStop");
        isInBackground = true;
        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("播放页面onResume");
        isInBackground = false;
        // Resumes only when a chapter has started and the user had not paused it; a user pause
        // survives leaving and returning.
        if (mVideoPlay && !mVideoPause && mVodPlayer != null) {
            mVodPlayer.resume();
        }
    }

    private void initPlayer() {
        // The order must match the rate indexes the settings window returns.
        mRates = new Float[]{1.0f, 1.25f, 1.5f, 2.0f};
        mVodPlayer = new TXVodPlayer(getContext());
        mVodPlayer.setPlayerView(mView);// 关联player对象与界面view
        mVodPlayer.setVodListener(this);//设置播放的回调
        // mPlayRate sets only the first speed; later speeds come from mRates through
        // mCurrentRateType.
        mVodPlayer.setRate(mPlayRate);

        // Starting choices that startPlayVod reapplies on each start and that the settings window
        // is opened with; rotation begins as portrait.
        mCurrentRenderMode = 1;
        mCurrentRateType = 0;
        mCurrentRenderRotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        topRoot.setBackgroundColor(0x1000000);
        // The settings button stays hidden in portrait; onConfigurationChanged shows it only in
        // landscape.
        gdIcon.setVisibility(View.GONE);
        qpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVodPlayer == null) {
                    return;
                }
                // This only requests the other orientation; mCurrentRenderRotation changes later,
                // in onConfigurationChanged.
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
                // In landscape, back returns to portrait instead of leaving the screen.
                if (mCurrentRenderRotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    finish();
                } else if (mCurrentRenderRotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }
        });

        playerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before a chapter has started, the button starts it. After that it toggles pause
                // by asking the player whether it is playing, and mVideoPause flips to match so
                // that onResume knows of a user pause.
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
                    mVideoPause = !mVideoPause;
                } else {
                    // The performClick in onInteractionFragment reaches this branch because
                    // stopPlayVod has just cleared mVideoPlay; a false result lets the next click
                    // try again.
                    mVideoPlay = startPlayVod(playerUrl);
                }


            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb at 0 clears isSeek so record updates resume; any other
                // release leaves it set until the next start.
                if (seekBar.getProgress() == 0) {
                    isSeek = false;
                }
                if (mVodPlayer != null) {
                    // The bar counts milliseconds while seek takes seconds; for example, 90500
                    // becomes 90.5.
                    mVodPlayer.seek((float) seekBar.getProgress() / 1000);
                }

                // mStartSeek stays true for 500 ms after release, so progress events that arrive
                // before the seek takes effect cannot pull the thumb back.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mStartSeek = false;
                    }
                }, 500);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Reports the position from before the drag, then sets isSeek, which blocks
                // further reports.
                requestUpData();
                isSeek = true;
                mStartSeek = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                // Progress is in milliseconds. From one hour up the label shows h:m:s, for example
                // 3725000 -> 3725 s -> 01:02:05; below that, 90500 -> 01:30.
                if (progress >= 3600 * 1000) {
                    int progressSeconds = progress / 1000;
                    int hour = (progressSeconds / 60) / 60;
                    int minutes = (progressSeconds / 60) % 60;
                    mTextStart.setText(String.format("%02d:%02d:%02d", hour, minutes, progressSeconds % 60));
                } else {
                    mTextStart.setText(String.format("%02d:%02d", (progress / 1000) / 60, (progress / 1000) % 60));
                }
            }
        });


        mOrientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            public void onOrientationChanged(int orientation) {
                // Readings within 10 degrees of a right angle snap to it, for example 355 -> 0 and
                // 85 -> 90. Other readings, such as 45, keep their value, fail the right-angle
                // check below and change nothing.
                if (orientation == ORIENTATION_UNKNOWN) return;
                if (orientation > 350 || orientation < 10) {
                    orientation = 0;
                } else if (orientation > 80 && orientation < 100) {
                    orientation = 90;
                } else if (orientation > 170 && orientation < 190) {
                    orientation = 180;
                } else if (orientation > 260 && orientation < 280) {
                    orientation = 270;
                }
                // The last snapped angle is stored, so repeated readings of the same angle do
                // nothing.
                if (getOrientation() == orientation) return;
                if (orientation == 0 || orientation == 90 || orientation == 180 || orientation == 270) {
                    setOrientation(orientation);
                    // SCREEN_ORIENTATION_LANDSCAPE is 0, so the sensor acts only while the screen
                    // is already landscape: 90 gives reverse landscape and any other angle gives
                    // landscape. Returning to portrait is left to the buttons.
                    if (mCurrentRenderRotation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) return;
                    if (orientation == 90) {

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (orientation == 270) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        };
        // Devices that cannot detect orientation keep the listener off.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }
        mPlayerGestureControlView.setOnViewChangeListener(new OnAppListener.OnViewListener() {
            @Override
            public void onInteractionView(int what, Bundle bundle) {
                // Code 17 from the gesture view is a confirmed single tap, which toggles the
                // control bars.
                if (what == 17) {
                    singleTapConfirmed();
                } else if (what == 20) {
                    BundleUtils.getLong(bundle);
                } else if (what == 21) {
                    BundleUtils.getLong(bundle);
                }
            }
        });


        gdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is built once and kept, so its listeners are attached only on first
                // use.
                if (mPlayerSettingWindow == null) {
                    mPlayerSettingWindow = new PlayerSettingWindow(getContext());
                    mPlayerSettingWindow.setListener(new OnAppListener.OnWindowListener() {
                        @Override
                        public void onInteractionWindow(int what, int tag, Bundle bundle) {
                            switch (what) {
                                //  0 渲染模式 1 倍速播放
                                case 0:
                                    // Code 0 carries a render mode that is applied directly; code
                                    // 1 carries an index into mRates.
                                    mCurrentRenderMode = BundleUtils.getInt(bundle);
                                    mVodPlayer.setRenderMode(mCurrentRenderMode);
                                    break;
                                case 1:
                                    mCurrentRateType = BundleUtils.getInt(bundle);
                                    mVodPlayer.setRate(mRates[mCurrentRateType]);
                                    break;
                            }
                        }
                    });
                    mPlayerSettingWindow.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The bars come back when the window closes, and showBottomRoot
                            // restarts their auto-hide.
                            showTopRoot();
                            showBottomRoot();
                        }
                    });
                }
                // The window receives the current choices each time it opens, so it shows what is
                // in effect.
                mPlayerSettingWindow.setData(mCurrentRenderMode, mCurrentRateType);
                mPlayerSettingWindow.showPopupWindow();
                // Both bars hide while the window is open; hideBottomRoot also cancels any pending
                // auto-hide.
                hideBottomRoot();
                hideTopRoot();
            }
        });
    }


    private void singleTapConfirmed() {
        // Portrait always keeps the top bar and landscape toggles it; the bottom bar toggles in
        // both, and showing it restarts the 5 s auto-hide.
        if (mCurrentRenderRotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            showTopRoot();
        } else if (mCurrentRenderRotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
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

    //-----------------------------       横竖屏处理


    OrientationEventListener mOrientationListener;

    /**
     * Holds the last snapped sensor angle; only the orientation listener reads it, to skip
     * repeats.
     */
    public void setOrientation(int mOrientation) {
        this.mOrientation = mOrientation;
    }

    int mOrientation;

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration.ORIENTATION_PORTRAIT and ActivityInfo.SCREEN_ORIENTATION_PORTRAIT are both
        // 1, so the value stored here matches the portrait checks elsewhere.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            topRoot.setBackgroundColor(0x1000000);
            gdIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
            playerView.setLayoutParams(layoutParams);
            mCurrentRenderRotation = Configuration.ORIENTATION_PORTRAIT;
            setHorizontalScreen(false);
        } else {
            topRoot.setBackgroundColor(0x59282E2E);
            gdIcon.setVisibility(View.VISIBLE);
            // The portrait size is captured before switching to MATCH_PARENT so that the portrait
            // branch can restore it. The cast requires the parent of playerView to be a
            // LinearLayout.
            mWidth = playerView.getWidth();
            mHeight = playerView.getHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(layoutParams);
            mCurrentRenderRotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            setHorizontalScreen(true);
        }
    }

    /**
     * The fullscreen flag is added in landscape and cleared in portrait.
     */
    private void setHorizontalScreen(boolean flag) {
        if (flag) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Both stay 0 until the first switch to landscape records the portrait size.
     */
    int mWidth, mHeight;


    /**
     * 开始播放video
     *
     * @param playurl 视频播放地址
     * @return true > 播放成功 ; false > 播放失败。
     */
    private boolean startPlayVod(String playurl) {
        // A missing link returns false, which the click handler stores in mVideoPlay.
        if (StringTools.isNull(playurl)) {
            ToastUtils.show("播放失败! 没有找到播放地址");
            return false;
        }

        isSeek = false;
        // The current render mode and rate are reapplied on every start, so settings chosen
        // earlier carry over to a new chapter.
        mVodPlayer.setRenderMode(mCurrentRenderMode);
        mVodPlayer.setRate(mRates[mCurrentRateType]);
        // The pause icon is set before starting and reverted if startPlay returns nonzero.
        playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_pause));
        if (mVodPlayer.startPlay(playurl) != 0) {
            playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_player));
            return false;
        }
        // The bottom bar shows with its auto-hide, and the loading animation runs until an event
        // stops it.
        showBottomRoot();
        startLoadingAnimation();
        return true;
    }


    private void stopPlayVod() {

        // The position is reported first, while mPlayerBean and the seek bar still describe the
        // old chapter.
        requestUpData();

        playerUrl = null;
        mPlayerBean = null;
        playerIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_player));
        stopLoadingAnimation();
        // The cover returns until the next loading-finished event.
        coverView.setVisibility(View.VISIBLE);
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
        }
        mVideoPause = false;
        mVideoPlay = false;
        showBottomRoot();
        showTopRoot();
        // Cancels the auto-hide that showBottomRoot just started, so both bars stay visible while
        // nothing plays.
        stopCountTimer();
    }

    private void requestUpData() {

        // While isSeek is set, nothing is reported.
        if (isSeek) {
            Logger.i("拖拽了进度 不会更新观看记录");
            return;
        }

        // 更新观看记录
        if (mPlayerBean != null && type == 1 && UserInfoManage.getInstance().checkLoginState() == 1) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("cid", cid);
            params.put("cmid", mPlayerBean.getId());
            params.put("scan_time", seekBar.getProgress() / 1000);
            getPresenter().getData(ApiRequestTask.TAG_RECORD_MEMBER_SCAN, params, false);
        }
    }

    private void requestAddData() {
        // 添加观看记录
        if (type == 1 && UserInfoManage.getInstance().checkLoginState() == 1) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("cid", cid);
            params.put("cmid", mPlayerBean.getId());
            getPresenter().getData(ApiRequestTask.TAG_ADD_MENU_RECORD, params, false);
        }
    }


    /**
     * True during a drag and for 500 ms after release; progress events are ignored while it is
     * set.
     */
    boolean mStartSeek;

    /**
     * Set when a drag starts; cleared when a play starts or a drag ends at 0; blocks watch record
     * updates while set.
     */
    boolean isSeek;

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // 2013 and 2014 stop the animation before the branches below run.
        if (event == 2013 || event == 2014) {
            stopLoadingAnimation();
        }
        // 2004 also hides the cover, and it pauses the player if the screen went to the background
        // while loading.
        if (event == 2004) {
            stopLoadingAnimation();
            if (isInBackground) {
                mVodPlayer.pause();
            }
        } else if (event == 2005) {
            // 播放进度
            if (mStartSeek) return;
            // Both values are in milliseconds. The bar's progress and max use them directly, which
            // keeps the seek and label math in ms.
            int progress = param.getInt("EVT_PLAY_PROGRESS_MS");
            int duration = param.getInt("EVT_PLAY_DURATION_MS");
            param.getInt("EVT_PLAYABLE_DURATION_MS");
            if (seekBar != null) {
                seekBar.setProgress(progress);
                seekBar.setMax(duration);
            }
            if (mTextStart != null) {
                if (progress >= 3600 * 1000) {
                    int progressSeconds = progress / 1000;
                    int hour = (progressSeconds / 60) / 60;
                    int minutes = (progressSeconds / 60) % 60;
                    mTextStart.setText(String.format("%02d:%02d:%02d", hour, minutes, progressSeconds % 60));
                } else {
                    mTextStart.setText(String.format("%02d:%02d", (progress / 1000) / 60, (progress / 1000) % 60));
                }
            }
            if (mTextDuration != null) {

                // The duration label uses the same format as progress; for example, 5400000 ->
                // 01:30:00.
                if (duration >= 3600 * 1000) {
                    int durationSeconds = duration / 1000;
                    int hour = (durationSeconds / 60) / 60;
                    int minutes = (durationSeconds / 60) % 60;
                    mTextDuration.setText(String.format("%02d:%02d:%02d", hour, minutes, durationSeconds % 60));
                } else {
                    mTextDuration.setText(String.format("%02d:%02d", (duration / 1000) / 60, (duration / 1000) % 60));
                }
            }
        } else if (event == -2301 || event == -2303) {
            // These codes stop playback, report the position and reset the label and bar to the
            // start.
            stopPlayVod();
            mVideoPlay = false;
            mVideoPause = false;
            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            if (seekBar != null) seekBar.setProgress(0);
        } else if (event == 2006) {
            requestUpData();
            mVideoPlay = false;
            mVideoPause = false;
            if (mTextStart != null) {
                mTextStart.setText("00:00");
            }
            if (seekBar != null) seekBar.setProgress(0);
        } else if (event == 2007) {
            // 2007 and 2103 show the loading animation, and a later 2004, 2013 or 2014 hides it.
            startLoadingAnimation();
        } else if (event == 2003) {
            if (isInBackground) {
                mVodPlayer.pause();
            }
        } else if (event == -2305) {
            // -2305 stops playback the same way as the codes above but leaves the label and bar as
            // they are.
            stopPlayVod();
        } else if (event == 2103) {
            startLoadingAnimation();
        }

        // Every negative event also shows the player's EVT_MSG text, on top of the branch above.
        if (event < 0) {
            Toast.makeText(getApplicationContext(), param.getString("EVT_MSG"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }


    private void showTopRoot() {
        topRoot.setVisibility(View.VISIBLE);
    }

    private void hideTopRoot() {
        topRoot.setVisibility(View.GONE);
    }

    /**
     * Each call restarts a 5 s countdown with 1 s ticks. When it ends, the bottom bar hides; the
     * top bar hides in landscape but is kept in portrait.
     */
    private void showBottomRoot() {
        bottomRoot.setVisibility(View.VISIBLE);
        startCountTimer(5 * 1000, 1000, new TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (mCurrentRenderRotation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    showTopRoot();
                } else if (mCurrentRenderRotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    hideTopRoot();
                }
                hideBottomRoot();
            }
        });
    }

    /**
     * The timer is cancelled first, so a pending finish cannot fire after the bar is hidden.
     */
    private void hideBottomRoot() {
        stopCountTimer();
        bottomRoot.setVisibility(View.GONE);
    }

    private void startLoadingAnimation() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
            // The loading view's drawable must be an AnimationDrawable for this cast.
            ((AnimationDrawable) mLoadingView.getDrawable()).start();
        }
    }

    private void stopLoadingAnimation() {
        // The cover is hidden here too, so any loading-finished event removes it.
        coverView.setVisibility(View.GONE);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
        }
    }

    /**
     * Callbacks for startCountTimer, passed through from the CountDownTimer.
     */
    protected interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    CountDownTimer mTimer;

    TimerListener listener;

    /**
     * Only one timer exists at a time. Starting a new one cancels the old, so each showBottomRoot
     * call pushes the hide back to a full 5 s.
     */
    public void startCountTimer(long millisInFuture, long countDownInterval, TimerListener listener) {
        this.listener = listener;

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    /**
     * Cancelling stops any further ticks and the finish callback.
     */
    public void stopCountTimer() {
        listener = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    public void onInteractionFragment(int what, Object object, Bundle bundle) {
        switch (what) {
            case 0:

                // Stopping first reports the previous chapter's position before mPlayerBean is
                // replaced.
                stopPlayVod();

                if (object == null) {
                    ToastUtils.show("播放失败! 没有找到播放地址");
                    return;
                }
                mPlayerBean = (PlayerBean) object;
                // The watch record is added before the link is checked, so a chapter without a
                // link is still recorded.
                requestAddData();

                if (StringTools.isNull(mPlayerBean.getLink())) {
                    ToastUtils.show("播放失败! 没有找到播放地址");
                    return;
                }
                playerUrl = mPlayerBean.getLink();
                // Goes through the play button's click path, which starts the link because
                // stopPlayVod cleared mVideoPlay.
                playerIcon.performClick();
                break;
            case 1: // 添加笔记
                String content = BundleUtils.getString(bundle);

                if (mPlayerBean == null) {
                    ToastUtils.show("没有播放任何章节 添加失败");
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("cmid", mPlayerBean.getId());
                // The note time is the displayed label text, such as 01:30, not a number.
                params.put("cm_time", mTextStart.getText().toString());
                params.put("content", content);
                // The reply comes back as code 21 in httpOnSuccess, which refreshes the fragment's
                // note tab.
                getPresenter().getData(ApiRequestTask.TAG_MEMBER_COURSENOTE, params);
                break;
        }
    }
}
