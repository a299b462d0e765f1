// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): only the members the app calls;
// playback hands on to ExoPlayer 2.14.2.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * The player: inflates {@link #getLayoutId()} (ids looked up by name: surface_container, start,
 * title, back, fullscreen, layout_bottom, loading), plays the url set up with ExoPlayer on a
 * TextureView in surface_container, and reports the state to the callback and the change-UI hooks.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl = "";
    protected String mTitle = "";
    protected boolean mLooping;
    protected boolean mStartAfterPrepared = true;
    protected boolean mIfCurrentIsFullscreen;
    protected VideoAllCallBack mVideoAllCallBack;
    protected LockClickListener mLockClickListener;
    protected int mEnlargeImageRes;
    protected int mShrinkImageRes;

    protected ViewGroup mTextureViewContainer;
    protected View mStartButton;
    protected ViewGroup mBottomContainer;
    protected android.widget.TextView mTitleTextView;
    protected android.widget.ImageView mBackButton;
    protected android.widget.ImageView mFullscreenButton;
    protected View mLoadingProgressBar;

    private SimpleExoPlayer exoPlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mTextureViewContainer = find("surface_container");
        mStartButton = find("start");
        mBottomContainer = find("layout_bottom");
        mTitleTextView = find("title");
        mBackButton = find("back");
        mFullscreenButton = find("fullscreen");
        mLoadingProgressBar = find("loading");
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (V) findViewById(id);
    }

    // ------------------------------------------------------------------ the views

    public View getStartButton() {
        return mStartButton;
    }

    public android.widget.TextView getTitleTextView() {
        return mTitleTextView;
    }

    public android.widget.ImageView getBackButton() {
        return mBackButton;
    }

    public android.widget.ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    // ------------------------------------------------------------------ change-UI hooks

    protected void changeUiToNormal() {
    }

    protected void changeUiToPreparingShow() {
    }

    protected void changeUiToPlayingShow() {
    }

    protected void changeUiToPauseShow() {
    }

    protected void changeUiToError() {
    }

    protected void changeUiToCompleteShow() {
    }

    protected void changeUiToCompleteClear() {
    }

    // ------------------------------------------------------------------ playback

    /** This player (the stand-in plays full screen in the same view). */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }

    /**
     * cacheWithPlay is ignored in this stub. In the library, true caches the stream while it
     * plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url == null ? "" : url;
        mTitle = title == null ? "" : title;
        if (mTitleTextView != null) mTitleTextView.setText(mTitle);
        return true;
    }

    public void startPlayLogic() {
        if (exoPlayer == null) {
            exoPlayer = new SimpleExoPlayer.Builder(getContext()).build();
            exoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    // Only ready-after-preparing, end without looping and errors change the state
                    // here, so buffering never sets CURRENT_STATE_PLAYING_BUFFERING_START as it
                    // does in the library.
                    if (state == Player.STATE_READY && mCurrentState == CURRENT_STATE_PREPAREING) {
                        mCurrentState = CURRENT_STATE_PLAYING;
                        changeUiToPlayingShow();
                        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, GSYBaseVideoPlayer.this);
                    } else if (state == Player.STATE_ENDED && !mLooping) {
                        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
                        changeUiToCompleteShow();
                        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, GSYBaseVideoPlayer.this);
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    mCurrentState = CURRENT_STATE_ERROR;
                    changeUiToError();
                    if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, GSYBaseVideoPlayer.this);
                }
            });
            if (mTextureViewContainer != null) {
                TextureView textureView = new TextureView(getContext());
                mTextureViewContainer.addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                exoPlayer.setVideoTextureView(textureView);
            }
        }
        exoPlayer.setRepeatMode(mLooping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        exoPlayer.setMediaItem(MediaItem.fromUri(mUrl));
        exoPlayer.setPlayWhenReady(mStartAfterPrepared);
        mCurrentState = CURRENT_STATE_PREPAREING;
        changeUiToPreparingShow();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        exoPlayer.prepare();
    }

    public void onVideoPause() {
        if (exoPlayer != null) exoPlayer.pause();
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mCurrentState = CURRENT_STATE_PAUSE;
            changeUiToPauseShow();
        }
    }

    /**
     * The seek flag is ignored here. In the library, true seeks back to the position saved at
     * pause before playing on.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState != CURRENT_STATE_PAUSE) return;
        if (exoPlayer != null) exoPlayer.play();
        mCurrentState = CURRENT_STATE_PLAYING;
        changeUiToPlayingShow();
    }

    public void onVideoReset() {
        if (exoPlayer != null) {
            exoPlayer.stop();
            exoPlayer.clearMediaItems();
        }
        mCurrentState = CURRENT_STATE_NORMAL;
        changeUiToNormal();
    }

    public void release() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    // ------------------------------------------------------------------ full screen

    /** Full screen: the window drops its status bar; GSYVideoManager.backFromWindowFull leaves it. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This stub only sets the window's full-screen flag and ignores actionBar and statusBar.
        // The library instead builds a second full-screen player over the window content, hides
        // the bars as asked and returns that player.
        if (context instanceof Activity && !mIfCurrentIsFullscreen) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mIfCurrentIsFullscreen = true;
            GSYVideoManager.setFullscreenPlayer(this);
            if (mFullscreenButton != null && mShrinkImageRes != 0) mFullscreenButton.setImageResource(mShrinkImageRes);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
        }
        return this;
    }

    /** Leaves full screen (called by GSYVideoManager.backFromWindowFull). */
    public void quitWindowFullscreen() {
        if (!mIfCurrentIsFullscreen) return;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mIfCurrentIsFullscreen = false;
        GSYVideoManager.setFullscreenPlayer(null);
        if (mFullscreenButton != null && mEnlargeImageRes != 0) mFullscreenButton.setImageResource(mEnlargeImageRes);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** Follows a rotation: landscape enters full screen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (mIfCurrentIsFullscreen) {
            quitWindowFullscreen();
        }
    }

    // ------------------------------------------------------------------ options (GSYVideoOptionBuilder)

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /**
     * The listener is only stored in this stub. The library calls it when the lock button is
     * tapped in full screen.
     */
    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
        if (mFullscreenButton != null && res != 0 && !mIfCurrentIsFullscreen) mFullscreenButton.setImageResource(res);
    }

    public void setShrinkImageRes(int res) {
        mShrinkImageRes = res;
    }
}
