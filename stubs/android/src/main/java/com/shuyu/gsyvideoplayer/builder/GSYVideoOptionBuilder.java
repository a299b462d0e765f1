// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): only the members the app calls;
// playback hands on to ExoPlayer 2.14.2.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/** Collects the player options and applies them in {@link #build}. */
public class GSYVideoOptionBuilder {
    private boolean looping;
    private boolean isTouchWiget = true;
    private boolean isTouchWigetFull = true;
    private boolean rotateViewAuto = true;
    private boolean lockLand;
    private boolean autoFullWithSize;
    private boolean showFullAnimation = true;
    private boolean needLockFull;
    private boolean startAfterPrepared = true;
    private int enlargeImageRes;
    private int shrinkImageRes;
    private boolean thumbPlay;
    private boolean cacheWithPlay;
    private VideoAllCallBack videoAllCallBack;
    private LockClickListener lockClickListener;

    public GSYVideoOptionBuilder setLooping(boolean v) { looping = v; return this; }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean v) { isTouchWiget = v; return this; }

    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean v) { isTouchWigetFull = v; return this; }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean v) { rotateViewAuto = v; return this; }

    public GSYVideoOptionBuilder setLockLand(boolean v) { lockLand = v; return this; }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean v) { autoFullWithSize = v; return this; }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean v) { showFullAnimation = v; return this; }

    public GSYVideoOptionBuilder setNeedLockFull(boolean v) { needLockFull = v; return this; }

    public GSYVideoOptionBuilder setStartAfterPrepared(boolean v) { startAfterPrepared = v; return this; }

    public GSYVideoOptionBuilder setEnlargeImageRes(int v) { enlargeImageRes = v; return this; }

    public GSYVideoOptionBuilder setShrinkImageRes(int v) { shrinkImageRes = v; return this; }

    public GSYVideoOptionBuilder setThumbPlay(boolean v) { thumbPlay = v; return this; }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean v) { cacheWithPlay = v; return this; }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack v) { videoAllCallBack = v; return this; }

    public GSYVideoOptionBuilder setLockClickListener(LockClickListener v) { lockClickListener = v; return this; }

    /**
     * Only looping, start-after-prepared, both image resources, the callback and the lock listener
     * reach the player here. The touch, rotation, lock-land, size, animation, lock-full,
     * thumb-play and cache options are kept but never applied, whereas the library's build applies
     * them.
     */
    public void build(GSYBaseVideoPlayer player) {
        player.setLooping(looping);
        player.setStartAfterPrepared(startAfterPrepared);
        player.setEnlargeImageRes(enlargeImageRes);
        player.setShrinkImageRes(shrinkImageRes);
        player.setVideoAllCallBack(videoAllCallBack);
        player.setLockClickListener(lockClickListener);
    }
}
