// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): only the members the app calls;
// playback hands on to ExoPlayer 2.14.2.
package com.shuyu.gsyvideoplayer.listener;

/** Does nothing on every event; override the ones needed. */
public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onStartPrepared(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
