/*
 * Shows a playback-settings popup for a video player, with two render-mode buttons, four rate
 * buttons, a volume slider tied to the music stream and a brightness slider tied to the host
 * Activity's window. The buttons update their own highlight and then report the choice to the
 * window listener through onInteractionWindow, with code 0 for render mode and code 1 for rate,
 * each value packed into a Bundle. The sliders apply volume and brightness directly and do not
 * notify the listener. setData must be called after onCreate has looked up the views, because it
 * sets the initial highlights, the slider ranges and the slider listeners.
 */
package com.jalreria.manfenxuetang.ui.view.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalreria.manfenxuetang.R;
import com.evrirex.ui_mvplibrary.ui.view.window.BaseWindow;
import com.evrirex.ui_mvplibrary.utils.BundleUtils;

public class PlayerSettingWindow extends BaseWindow {

    public PlayerSettingWindow(Context context) {
        super(context);
    }

    public PlayerSettingWindow(Context context, boolean dismissWhenTouchOutside) {
        super(context, dismissWhenTouchOutside);
    }

    public PlayerSettingWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected void onCreate(Context context) {
        // The window itself stays transparent, and the content root gets a semi-transparent black
        // backdrop.
        setBackgroundColor(Color.TRANSPARENT);
        contentRoot = findViewById(R.id.contentRoot);
        contentRoot.setBackgroundColor(0x8e000000);
        yTv1 = (TextView) findViewById(R.id.yTv1);
        yTv2 = (TextView) findViewById(R.id.yTv2);
        eTv1 = (TextView) findViewById(R.id.eTv1);
        eTv2 = (TextView) findViewById(R.id.eTv2);
        eTv3 = (TextView) findViewById(R.id.eTv3);
        eTv4 = (TextView) findViewById(R.id.eTv4);
        mSeekBar = (SeekBar) findViewById(R.id.SeekBar);
        mSeekBar2 = (SeekBar) findViewById(R.id.SeekBar2);
        // These six ids are the ones onClick switches on.
        setOnClick(R.id.yTv1, R.id.yTv2, R.id.eTv1, R.id.eTv2, R.id.eTv3, R.id.eTv4);
    }

    TextView yTv1, yTv2, eTv1, eTv2, eTv3, eTv4;
    View contentRoot;
    AudioManager mAudioManager;

    /**
     * The mapping is crossed: yTv1 selects mode 1 and yTv2 selects mode 0. getListener() is used
     * without a null check, so a listener must be attached before any button is tapped.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.yTv1:
                setCurrentRenderMode(1);
                getListener().onInteractionWindow(0, getTag(), BundleUtils.putInt(mCurrentRenderMode));
                break;
            case R.id.yTv2:
                setCurrentRenderMode(0);
                getListener().onInteractionWindow(0, getTag(), BundleUtils.putInt(mCurrentRenderMode));
                break;
            case R.id.eTv1:
                setCurrentRate(0);
                getListener().onInteractionWindow(1, getTag(), BundleUtils.putInt(mCurrentRateType));
                break;
            case R.id.eTv2:
                setCurrentRate(1);
                getListener().onInteractionWindow(1, getTag(), BundleUtils.putInt(mCurrentRateType));
                break;
            case R.id.eTv3:
                setCurrentRate(2);
                getListener().onInteractionWindow(1, getTag(), BundleUtils.putInt(mCurrentRateType));
                break;
            case R.id.eTv4:
                setCurrentRate(3);
                getListener().onInteractionWindow(1, getTag(), BundleUtils.putInt(mCurrentRateType));
                break;
        }
    }

    int mCurrentRenderMode;

    /**
     * Only 0 and 1 change the highlight. Any other value is still stored and reported, but both
     * buttons keep their previous look.
     */
    public void setCurrentRenderMode(int mCurrentRenderMode) {
        this.mCurrentRenderMode = mCurrentRenderMode;
        switch (mCurrentRenderMode) {
            case 0:
                yTv1.setBackgroundColor(Color.TRANSPARENT);
                yTv1.setTextColor(Color.WHITE);
                yTv2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_rect_3699ff_2));
                yTv2.setTextColor(0xff3699ff);
                break;
            case 1:
                yTv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_rect_3699ff_2));
                yTv1.setTextColor(0xff3699ff);
                yTv2.setBackgroundColor(Color.TRANSPARENT);
                yTv2.setTextColor(Color.WHITE);
                break;
        }
    }

    int mCurrentRateType;

    /**
     * All four buttons are reset first, so at most one ends up highlighted. For example, rateType
     * 2 highlights only eTv3, and a value outside 0 to 3 leaves none highlighted.
     */
    public void setCurrentRate(int rateType) {
        mCurrentRateType = rateType;
        eTv1.setBackgroundColor(Color.TRANSPARENT);
        eTv1.setTextColor(Color.WHITE);
        eTv2.setBackgroundColor(Color.TRANSPARENT);
        eTv2.setTextColor(Color.WHITE);
        eTv3.setBackgroundColor(Color.TRANSPARENT);
        eTv3.setTextColor(Color.WHITE);
        eTv4.setBackgroundColor(Color.TRANSPARENT);
        eTv4.setTextColor(Color.WHITE);
        switch (rateType) {
            case 0:
                eTv1.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_rect_3699ff_2));
                eTv1.setTextColor(0xff3699ff);
                break;
            case 1:
                eTv2.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_rect_3699ff_2));
                eTv2.setTextColor(0xff3699ff);
                break;
            case 2:
                eTv3.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_rect_3699ff_2));
                eTv3.setTextColor(0xff3699ff);
                break;
            case 3:
                eTv4.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_rect_3699ff_2));
                eTv4.setTextColor(0xff3699ff);
                break;
        }
    }

    SeekBar mSeekBar, mSeekBar2;
    int mCurrentBrightness;
    int mMaxBrightness;

    /**
     * Each call replaces the slider listeners set by any earlier call.
     */
    public void setData(int renderType, int speedType) {
        setCurrentRenderMode(renderType);
        setCurrentRate(speedType);
        // The max is set before the progress because SeekBar clamps progress to the current max.
        // The listener is attached after setProgress, so filling in the initial value does not
        // write the volume back.
        mSeekBar.setMax(getMaxVoice());
        mSeekBar.setProgress(getCurrentVoice());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so any later programmatic setProgress also changes the
                // system volume. Flags 0 means no system volume UI is shown.
                getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSeekBar2.setMax(getMaxBrightness());
        mSeekBar2.setProgress(getCurrentBrightness());
        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This cast requires the window's context to be an Activity, and it runs on every
                // progress change.
                Window window = ((Activity) getContext()).getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Maps progress 0 to 255 onto the 0.0 to 1.0 window brightness. For example, 128
                // gives about 0.502, and 0 gives 0.0 rather than the negative "not overridden"
                // value.
                attributes.screenBrightness = (float) progress / 255;
                window.setAttributes(attributes);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

    }

    private int mMaxVoice;
    private int mCurrentVoice;

    /**
     * The value is cached after the first read. A result of 0 counts as "not read", so a stream
     * whose max is 0 would be queried again on every call.
     */
    private int getMaxVoice() {
        if (mMaxVoice == 0)
            mMaxVoice = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return mMaxVoice;
    }

    /**
     * This is read fresh on each call, so it reflects volume changes made outside this window.
     */
    private int getCurrentVoice() {
        mCurrentVoice = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        return mCurrentVoice;
    }

    private AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    /**
     * The fixed 255 matches the /255 scaling in the brightness listener and the *255 in
     * getCurrentBrightness.
     */
    private int getMaxBrightness() {
        if (mMaxBrightness == 0)
            mMaxBrightness = 255;
        return mMaxBrightness;

    }

    private int getCurrentBrightness() {
        // The cast truncates: a window brightness of 0.5 gives 127. The unset value of -1.0 gives
        // -255, which triggers the fallback below.
        mCurrentBrightness = (int) (((Activity) getContext()).getWindow().getAttributes().screenBrightness * 255);
        // A negative window brightness means "not overridden", so fall back to the system value
        mCurrentBrightness = mCurrentBrightness < 0 ? getSystemBrightness() : mCurrentBrightness;
        return mCurrentBrightness;
    }

    /**
     * Reads the system brightness setting, which is on the same 0 to 255 scale that the slider
     * assumes. If the setting is missing it returns 0, so the slider then starts at its minimum.
     */
    private int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
        return systemBrightness;
    }

    @Override
    public View onCreateContentView() {
        // The ids looked up in onCreate must exist in this layout.
        return createPopupById(R.layout.window_player_setting);
    }
}
