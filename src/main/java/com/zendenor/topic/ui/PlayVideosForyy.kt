/*
 * Plays one video, whose address comes from the "videoUrl" intent string, in an ExoPlayer shown in
 * the layout's player view, with a button that switches between portrait and landscape full
 * screen. onCreate builds the player, loads the item if there is one and starts playback, and
 * onDestroy releases it. isFullScreen alone records the display mode, so both full-screen methods
 * must update it for the toggle to pick the right branch.
 */
package com.zendenor.topic.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.ui.BaseActivity
import com.zendenor.topic.R
import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

@Route(path = "/play/video/yy")
class PlayVideosForyy : BaseActivity() {
    /**
     * Assigned in onCreate and released in onDestroy, so any use before onCreate throws.
     */
    private lateinit var exoPlayer: SimpleExoPlayer
    /**
     * Starts false, so the first tap enters full screen.
     */
    private var isFullScreen =false

    /**
     * Forces landscape and hides the status bar, and sets the flag so the next toggle exits.
     */
    private fun enterFullScreen() {
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        isFullScreen = true

    }

    private fun exitFullScreen() {
        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        isFullScreen = false

    }

    private fun toggleFullScreen() {
        if (isFullScreen){
            exitFullScreen()
        }else{
            enterFullScreen()
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exoPlayer = SimpleExoPlayer.Builder(this).build()


        findViewById<PlayerView>(R.id.exoPlayerView).player = exoPlayer
        // With no extra the item stays null and a toast is shown, but prepare and play still run
        // on a player with nothing loaded.
        var mediaItem:MediaItem? = null
        var uri: String? = intent.getStringExtra("videoUrl")
        if (uri !=null) {
            mediaItem = MediaItem.fromUri(uri)
        }
        mediaItem?.let {
            exoPlayer.setMediaItem(it)
        } ?: run{
            ToastUtils.showShort("没有检测到视频信息")
        }
        exoPlayer.prepare()
        exoPlayer.play()


            // Debounced click: ignores repeated taps within 600 ms
            findViewById<Button>(R.id.btnFullScreen).let {
                it.setTriggerDelay(600)
                it.setOnClickListener {
                    if (!it.clickEnable()) return@setOnClickListener
                    toggleFullScreen()
                }
            }
        }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the player built in onCreate, which must not be used after this.
        exoPlayer.release()
    }

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar), TitleBarConfigurer)
    }
    /**
     * Passed to initTitleBar to set the title text from the video_task string.
     */
    private object TitleBarConfigurer: (TitleBarBuilder) -> Unit {
        override fun invoke(builder: TitleBarBuilder) {
            builder.setTitle(R.string.video_task)
        }
    }
    override fun bindLayout(): Int {

        return R.layout.activity_video_play_aty
    }
}
