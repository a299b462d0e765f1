/*
 * A video player view built on StandardGSYVideoPlayer that plays one stream at a time from a queue
 * of candidate URLs. On each playback error it moves to the next URL, and it shows the error UI
 * once the queue is used up. Callers pass a list to setUrlList, which resets playback and then
 * either shows the offline overlay or fills the queue and starts its first entry through
 * advanceUrl. onPlayError calls advanceUrl again, so the player callbacks and the queue form a
 * failover loop. Whether the screen follows device rotation is held in openRotateStatus: it is set
 * true on onPrepared and false on completion, error or a new list. A collector launched in the
 * constructor copies it into orientationUtils. The public methods let the host forward
 * configuration changes, back presses and pause, resume and release.
 */
package com.zendenor.video.player.widget

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.lifecycleScopeOf
import com.zendenor.utils.app.logPlayError
import com.zendenor.utils.app.logQuitFullscreen
import com.zendenor.utils.ui.StatusUtils
import com.zendenor.video.player.R
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import java.util.LinkedList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Each of the three constructors repeats the same global option list, builder settings and flow
 * collector, so a change to one has to be copied to the other two.
 */
class SurveillanceVideoView : StandardGSYVideoPlayer {

    companion object {
        /**
         * Tag passed to logPlayError and logQuitFullscreen.
         */
        private val TAG = SurveillanceVideoView::class.java.simpleName
    }

    /**
     * Last list given to setUrlList, possibly null. The start button passes it back into
     * setUrlList for a retry.
     */
    private var urlList: List<String>? = null

    /**
     * Last online flag given to setUrlList, replayed with urlList by the start button.
     */
    private var online: Boolean = false

    private val tvOffline by lazy {
        findViewById<TextView>(R.id.tvOffline)
    }

    /**
     * Overlay that is visible only while the last setUrlList call had online set to false.
     */
    private val rlOffline by lazy {
        findViewById<RelativeLayout>(R.id.rl_offline)
    }

    /**
     * Video container, hidden by changeUiToError and shown again by changeUiToPlayingShow.
     */
    private val player by lazy {
        findViewById<RelativeLayout>(R.id.player)
    }

    /**
     * Desired on/off state for following rotation, true only between a stream's onPrepared and the
     * next completion, error or new list. It reaches orientationUtils only through the collector
     * launched in the constructor.
     */
    private val openRotateStatus: MutableStateFlow<Boolean> = MutableStateFlow(value = false)

    /**
     * Null when the context is not an Activity, which is why every use is null-safe. It is created
     * disabled, so rotation is ignored until a stream has prepared.
     */
    private val orientationUtils: OrientationUtils? by lazy {
        (context as? Activity)?.let {
            OrientationUtils(it, this).apply {
                isEnable = false
            }
        }
    }

    /**
     * Set true in onPrepared and never set back to false in this class, so after the first
     * successful prepare it stays true for the life of the view.
     */
    private var played: Boolean = false

    /**
     * Called with true when the pause UI is shown and with false when the playing UI is shown.
     */
    var showPause: ((isShow: Boolean) -> Unit)? = null

    /**
     * Called at the very start of every setUrlList call, before any state changes, including
     * offline and null-list calls.
     */
    var toPlay: (() -> Unit)? = null

    /////////////////////////////////////////////  URL轮询队列 /////////////////////////////////////////////

    private val urls: LinkedList<String> = LinkedList()

    /////////////////////////////////////////////  Construct /////////////////////////////////////////////
    /**
     * 1.初始化播放器参数
     * 2.播放器UI样式美化
     * 3.全屏逻辑处理
     */
    constructor(context: Context) : super(context) {
        // The IjkPlayerManager log level is changed only when AppUtils reports isRelease2 or
        // isPreRelease2; otherwise the library default is left in place.
        if (AppUtils.run { isRelease2 || isPreRelease2 }) {
            com.shuyu.gsyvideoplayer.player.IjkPlayerManager.setLogLevel(8)
        }
        // The options go to the shared GSYVideoManager instance, not to this view alone, so every
        // construction sets them again for all players using that manager. They include RTSP over
        // TCP and small probe and buffer settings.
        GSYVideoManager.instance().setOptionModelList(
            arrayListOf(
                VideoOptionModel(1, "rtsp_transport", "tcp"),
                VideoOptionModel(1, "rtsp_flags", "prefer_tcp"),
                VideoOptionModel(1, "analyzeduration", 1),
                VideoOptionModel(1, "analyzemaxduration", 1),
                VideoOptionModel(1, "analyzemaxduration", 1),
                VideoOptionModel(4, "start-on-prepared", 0),
                VideoOptionModel(1, "http-detect-range-support", 0),
                VideoOptionModel(2, "skip_loop_filter", 48),
                VideoOptionModel(2, "skip_loop_filter", 8),
                VideoOptionModel(1, "analyzemaxduration", 100),
                VideoOptionModel(1, "probesize", 10240),
                VideoOptionModel(1, "flush_packets", 1),
                VideoOptionModel(4, "packet-buffering", 0),
                VideoOptionModel(4, "framedrop", 1),
            )
        )
        // build(this) applies the settings to this view. Touch gestures and automatic rotation are
        // off, and playback starts as soon as a stream is prepared.
        GSYVideoOptionBuilder()
            .setLooping(false)
            .setIsTouchWiget(false)
            .setIsTouchWigetFull(false)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)                      // 全屏动画
            .setNeedLockFull(false)                           // 全屏锁定屏幕方向
            .setStartAfterPrepared(true)                      // 自动播放
            .setEnlargeImageRes(R.mipmap.video_player_ic_full_screen)
            .setShrinkImageRes(R.mipmap.video_player_ic_full_screen)
            .setThumbPlay(false)
            .setCacheWithPlay(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    // A finished stream turns rotation following off until another stream
                    // prepares.
                    updateRotateStatus(status = false)
                }

                override fun onPlayError(url: String?, vararg objects: Any?) {
                    // objects[0] is logged as the title. Each error consumes one queue entry
                    // through advanceUrl. For example, with [a, b], a failing starts b, and b
                    // failing finds the queue empty and shows the error UI.
                    logPlayError(msg = "onPlayError: title=${objects[0]} url=$url ", tag = TAG)
                    updateRotateStatus(status = false)
                    advanceUrl()
                }

                // 在此处处理全屏切回逻辑点，在这里处理orientationUtils回竖屏旋转录像
                override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    logQuitFullscreen(msg = "onQuitFullscreen: 当前非全屏player=${objects[1]}", tag = TAG)
                    // Leaving fullscreen returns the orientation helper to portrait. objects[1] is
                    // logged as the current player.
                    orientationUtils?.backToProtVideo()
                }

                override fun onStartPrepared(url: String?, vararg objects: Any?) {
                    super.onStartPrepared(url, *objects)
                }

                override fun onPrepared(url: String, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    // Rotation following is switched on through the flow, and played marks that at
                    // least one stream has prepared.
                    updateRotateStatus(status = true)
                    played = true
                }
            })
            .setLockClickListener { _, lock -> orientationUtils?.isEnable = !lock }
            .build(this)
        // If lifecycleScopeOf returns null, no collector runs and orientationUtils only changes
        // where isEnable is assigned directly. collectLatest applies only the most recent value.
        context.lifecycleScopeOf()?.launch {
            openRotateStatus.collectLatest { orientationUtils?.isEnable = it }
        }
    }

    /**
     * Same setup as the single-argument constructor, for inflation from XML with attributes.
     */
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        if (AppUtils.run { isRelease2 || isPreRelease2 }) {
            com.shuyu.gsyvideoplayer.player.IjkPlayerManager.setLogLevel(8)
        }
        GSYVideoManager.instance().setOptionModelList(
            arrayListOf(
                VideoOptionModel(1, "rtsp_transport", "tcp"),
                VideoOptionModel(1, "rtsp_flags", "prefer_tcp"),
                VideoOptionModel(1, "analyzeduration", 1),
                VideoOptionModel(1, "analyzemaxduration", 1),
                VideoOptionModel(1, "analyzemaxduration", 1),
                VideoOptionModel(4, "start-on-prepared", 0),
                VideoOptionModel(1, "http-detect-range-support", 0),
                VideoOptionModel(2, "skip_loop_filter", 48),
                VideoOptionModel(2, "skip_loop_filter", 8),
                VideoOptionModel(1, "analyzemaxduration", 100),
                VideoOptionModel(1, "probesize", 10240),
                VideoOptionModel(1, "flush_packets", 1),
                VideoOptionModel(4, "packet-buffering", 0),
                VideoOptionModel(4, "framedrop", 1),
            )
        )
        GSYVideoOptionBuilder()
            .setLooping(false)
            .setIsTouchWiget(false)
            .setIsTouchWigetFull(false)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)                      // 全屏动画
            .setNeedLockFull(false)                           // 全屏锁定屏幕方向
            .setStartAfterPrepared(true)                      // 自动播放
            .setEnlargeImageRes(R.mipmap.video_player_ic_full_screen)
            .setShrinkImageRes(R.mipmap.video_player_ic_full_screen)
            .setThumbPlay(false)
            .setCacheWithPlay(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    updateRotateStatus(status = false)
                }

                override fun onPlayError(url: String?, vararg objects: Any?) {
                    logPlayError(msg = "onPlayError: title=${objects[0]} url=$url ", tag = TAG)
                    updateRotateStatus(status = false)
                    advanceUrl()
                }

                // 在此处处理全屏切回逻辑点，在这里处理orientationUtils回竖屏旋转录像
                override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    logQuitFullscreen(msg = "onQuitFullscreen: 当前非全屏player=${objects[1]}", tag = TAG)
                    orientationUtils?.backToProtVideo()
                }

                override fun onStartPrepared(url: String?, vararg objects: Any?) {
                    super.onStartPrepared(url, *objects)
                }

                override fun onPrepared(url: String, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    updateRotateStatus(status = true)
                    played = true
                }
            })
            .setLockClickListener { _, lock -> orientationUtils?.isEnable = !lock }
            .build(this)
        context.lifecycleScopeOf()?.launch {
            openRotateStatus.collectLatest { orientationUtils?.isEnable = it }
        }
    }

    /**
     * Same setup again; fullFlag is only passed on to the superclass.
     */
    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag) {
        if (AppUtils.run { isRelease2 || isPreRelease2 }) {
            com.shuyu.gsyvideoplayer.player.IjkPlayerManager.setLogLevel(8)
        }
        GSYVideoManager.instance().setOptionModelList(
            arrayListOf(
                VideoOptionModel(1, "rtsp_transport", "tcp"),
                VideoOptionModel(1, "rtsp_flags", "prefer_tcp"),
                VideoOptionModel(1, "analyzeduration", 1),
                VideoOptionModel(1, "analyzemaxduration", 1),
                VideoOptionModel(1, "analyzemaxduration", 1),
                VideoOptionModel(4, "start-on-prepared", 0),
                VideoOptionModel(1, "http-detect-range-support", 0),
                VideoOptionModel(2, "skip_loop_filter", 48),
                VideoOptionModel(2, "skip_loop_filter", 8),
                VideoOptionModel(1, "analyzemaxduration", 100),
                VideoOptionModel(1, "probesize", 10240),
                VideoOptionModel(1, "flush_packets", 1),
                VideoOptionModel(4, "packet-buffering", 0),
                VideoOptionModel(4, "framedrop", 1),
            )
        )
        GSYVideoOptionBuilder()
            .setLooping(false)
            .setIsTouchWiget(false)
            .setIsTouchWigetFull(false)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(false)
            .setShowFullAnimation(false)                      // 全屏动画
            .setNeedLockFull(false)                           // 全屏锁定屏幕方向
            .setStartAfterPrepared(true)                      // 自动播放
            .setEnlargeImageRes(R.mipmap.video_player_ic_full_screen)
            .setShrinkImageRes(R.mipmap.video_player_ic_full_screen)
            .setThumbPlay(false)
            .setCacheWithPlay(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    super.onAutoComplete(url, *objects)
                    updateRotateStatus(status = false)
                }

                override fun onPlayError(url: String?, vararg objects: Any?) {
                    logPlayError(msg = "onPlayError: title=${objects[0]} url=$url ", tag = TAG)
                    updateRotateStatus(status = false)
                    advanceUrl()
                }

                // 在此处处理全屏切回逻辑点，在这里处理orientationUtils回竖屏旋转录像
                override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                    super.onQuitFullscreen(url, *objects)
                    logQuitFullscreen(msg = "onQuitFullscreen: 当前非全屏player=${objects[1]}", tag = TAG)
                    orientationUtils?.backToProtVideo()
                }

                override fun onStartPrepared(url: String?, vararg objects: Any?) {
                    super.onStartPrepared(url, *objects)
                }

                override fun onPrepared(url: String, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    updateRotateStatus(status = true)
                    played = true
                }
            })
            .setLockClickListener { _, lock -> orientationUtils?.isEnable = !lock }
            .build(this)
        context.lifecycleScopeOf()?.launch {
            openRotateStatus.collectLatest { orientationUtils?.isEnable = it }
        }
    }

    /////////////////////////////////////////////  SmartenChange /////////////////////////////////////////////

    private fun updateRotateStatus(status: Boolean) {
        // Disabling is applied at once as well as through the flow, because the collector runs
        // later on the lifecycle scope and does not run at all when no scope exists.
        if (!status) {
            orientationUtils?.isEnable = false
        }
        // A StateFlow only emits when the value changes, so setting the value it already holds
        // gives the collector nothing new.
        openRotateStatus.value = status
    }

    // 轮询切换 URL

    private fun advanceUrl() {
        // Discards null and empty entries until a non-empty URL is found or the queue is empty.
        // For example, ["", "", "u"] yields "u", while ["", ""] ends with "" and an empty queue.
        var url: String?
        do {
            url = urls.poll()
        } while (url.isNullOrEmpty() && !urls.isEmpty())

        // Nothing playable is left: playback is stopped and reset, and changeUiToError hides the
        // container and turns rotation off.
        if (url.isNullOrBlank()) {
            currentPlayer.onVideoPause()
            currentPlayer.onVideoReset()
            changeUiToError()
            return
        }

        // The chosen URL is set up without caching and with an empty title. Success leads to
        // onPrepared, and failure leads to onPlayError, which calls this method again.
        setUp(url, /* cacheWithPlay = */ false, "")
        startPlayLogic()
    }

    /////////////////////////////////////////////  Override /////////////////////////////////////////////

    override fun getLayoutId(): Int = R.layout.video_player_layout_surveillance_video

    override fun init(context: Context?) {
        // Title and back button are hidden. The back icon gets 20dp vertical padding and right
        // padding equal to the status bar height.
        super.init(context)
        mBottomContainer.setBackgroundResource(R.color.transparent)

        findViewById<ImageView>(R.id.back).setPadding(0, 20.dp, StatusUtils.getStatusBarHeight(), 20.dp)
        ClickUtils.expandClickArea(findViewById<ImageView>(R.id.fullscreen), 20.dp)
        titleTextView.visibility = View.GONE
        backButton.visibility = View.GONE
        // The start button acts as a retry. After 500 ms it passes the stored list back into
        // setUrlList, which refills the queue and starts again from the first URL.
        startButton.setOnClickListener {
            changeUiToPreparingShow()
            postDelayed({
                setUrlList(urlList = urlList, online = this.online)
            }, 500L)
        }
        fullscreenButton.setOnClickListener {
            // The orientation helper reacts to the click before the window switches to fullscreen.
            orientationUtils?.resolveByClick()
            startWindowFullscreen(context, true, true)
        }
    }

    /**
     * These empty overrides suppress the volume, brightness and seek overlays. Gestures are
     * already off in the builder.
     */
    override fun showVolumeDialog(deltaY: Float, volumePercent: Int) {}

    override fun dismissVolumeDialog() {}

    override fun showBrightnessDialog(percent: Float) {}

    override fun dismissBrightnessDialog() {}

    override fun showProgressDialog(
        deltaX: Float,
        seekTime: String?,
        seekTimePosition: Int,
        totalTime: String?,
        totalTimeDuration: Int
    ) {}

    override fun dismissProgressDialog() {}

    /**
     * Left empty so the superclass never changes the start button's icon.
     */
    override fun updateStartImage() {}

    /**
     * The start button is forced invisible in the normal, playing, pause and complete states. Only
     * the preparing and error states leave its visibility to the superclass.
     */
    override fun changeUiToNormal() {
        super.changeUiToNormal()
        setViewShowState(mStartButton, View.INVISIBLE)
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()
        // The bottom bar stays hidden while a stream is preparing.
        setViewShowState(mBottomContainer, View.INVISIBLE)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        setViewShowState(mStartButton, View.INVISIBLE)
        // Undoes the hiding done in changeUiToError once a stream plays again.
        player.visibility = View.VISIBLE
        showPause?.invoke(false)
    }

    override fun changeUiToPauseShow() {
        super.changeUiToPauseShow()
        setViewShowState(mStartButton, View.INVISIBLE)
        showPause?.invoke(true)
    }

    override fun changeUiToError() {
        super.changeUiToError()
        player.visibility = View.INVISIBLE
        // Every path into the error UI also turns rotation following off.
        updateRotateStatus(status = false)
    }

    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        setViewShowState(mStartButton, View.INVISIBLE)
    }

    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
        setViewShowState(mStartButton, View.INVISIBLE)
    }

    /////////////////////////////////////////////  Client /////////////////////////////////////////////

    // 处理 onConfiguration
    fun handleConfigurationChanged(activity: Activity, newConfig: Configuration) {
        // Because played is never reset, this stays true after later errors. The isEnable check is
        // therefore what actually blocks handling while no stream is prepared.
        if (played) {
            if (orientationUtils?.isEnable == true) {
                // The orientation helper is passed to the superclass together with two true flags.
                this.onConfigurationChanged(activity, newConfig, orientationUtils, true, true)
                // 先关再开，重新触发旋转状态
                updateRotateStatus(status = false)
                // The false call disables orientationUtils immediately, so it is re-enabled directly
                // as well as through the flow.
                updateRotateStatus(status = true)
                orientationUtils?.isEnable = true
            }
        }
    }

    fun isActive(): Boolean {
        // True only while preparing or playing; paused, error, complete and normal states all
        // return false.
        return mCurrentState == CURRENT_STATE_PREPAREING ||
                mCurrentState == CURRENT_STATE_PLAYING
    }

    fun tryBackFromFullscreen(): Boolean {
        orientationUtils?.backToProtVideo()
        // Orientation is returned to portrait first, whatever the result. The return value is
        // exactly what GSYVideoManager.backFromWindowFull(context) reports.
        if (GSYVideoManager.backFromWindowFull(context)) {
            return true
        }
        return false
    }

    fun releasePlayer() {
        // The player is released if a stream ever started or one is still preparing. The
        // orientation listener is released in every case.
        if (played || isActive()) {
            currentPlayer.release()
        }
        orientationUtils?.releaseListener()
    }

    fun pausePlayer() {
        // Pausing leaves openRotateStatus unchanged, so rotation following stays as it was.
        currentPlayer.onVideoPause()
    }

    fun resumePlayer() {
        // Resumes without seeking.
        currentPlayer.onVideoResume(/* seek = */ false)
    }

    fun setUrlList(urlList: List<String>?, online: Boolean) {
        toPlay?.invoke()
        // Rotation stays off until the new list's first stream prepares.
        updateRotateStatus(status = false)
        this.urlList = urlList
        this.online = online

        // change ui
        currentPlayer.onVideoPause()
        // The current stream is stopped and reset before the queue changes, so an old stream does
        // not keep playing while the new list loads.
        currentPlayer.onVideoReset()
        changeUiToPreparingShow()

        // Clearing the queue first keeps leftover URLs from the previous list out of the new one,
        // including in the offline case, where the queue stays empty.
        urls.clear()
        // When online is false, the offline overlay is shown and nothing is queued or played.
        if (!online) {
            rlOffline.visibility = View.VISIBLE
            return
        }

        rlOffline.visibility = View.GONE
        // A null or empty list leaves the queue empty, so advanceUrl goes straight to the error
        // branch.
        this.urls.addAll(urlList?.toList() ?: emptyList())
        advanceUrl()
    }

}
