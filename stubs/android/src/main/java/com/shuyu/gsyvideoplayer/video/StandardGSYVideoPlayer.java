// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): only the members the app calls;
// playback hands on to ExoPlayer 2.14.2.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * The standard player UI: start button, loading view and bottom bar shown per state; the gesture
 * dialogs are hooks that show nothing here.
 */
public abstract class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void changeUiToNormal() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPauseShow() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToError() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteShow() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteClear() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
    }

    /**
     * Empty in this stub, so the start button keeps one image. The library's version switches it
     * between play, pause and error images by state.
     */
    protected void updateStartImage() {
    }

    /**
     * These gesture hooks show and dismiss nothing here. The library's standard player shows
     * volume, brightness and seek dialogs during touch gestures.
     */
    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    protected void dismissVolumeDialog() {
    }

    protected void showBrightnessDialog(float percent) {
    }

    protected void dismissBrightnessDialog() {
    }

    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime,
                                      int totalTimeDuration) {
    }

    protected void dismissProgressDialog() {
    }
}
