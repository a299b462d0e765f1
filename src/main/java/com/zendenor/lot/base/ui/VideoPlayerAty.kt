/*
 * Plays the URL passed under KEY_VIDEO. setup builds an ExoPlayer, binds it to the PlayerView and
 * starts playback; onPause pauses it and onDestroy releases it. With a blank or missing URL no
 * player is created, and both lifecycle hooks then do nothing.
 */
package com.zendenor.lot.base.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.zendenor.base.ui.BaseActivity
import com.zendenor.lot.base.R
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 视频播放：播放 video_id_key 传入的视频地址，离开页面时暂停，关闭时释放
 */
@Route(path = "/base_lot/VideoPlayerAty")
class VideoPlayerAty : BaseActivity() {

    private val playerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<PlayerView>(R.id.playerView) }

    var player: SimpleExoPlayer? = null
        private set

    override fun bindLayout(): Int = R.layout.base_lot_activity_video_player

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { setTitle(getString(R.string.base_lot_video_play)) }
        val url = intent?.getStringExtra(KEY_VIDEO).orEmpty()
        if (url.isBlank()) return
        player = SimpleExoPlayer.Builder(this).build().also {
            playerView.player = it
            it.setMediaItem(MediaItem.fromUri(url))
            // Set before prepare, so playback starts by itself once the media is ready.
            it.playWhenReady = true
            it.prepare()
        }
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        // Cleared after release so that no later call reaches a released player.
        player = null
    }

    companion object {
        const val KEY_VIDEO = "video_id_key"
    }
}
