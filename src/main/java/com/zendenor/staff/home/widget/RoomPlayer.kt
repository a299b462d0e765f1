/*
 * Shows a video area with a cover image and a horizontal device list, and plays the stream of
 * whichever device is picked. A pick sends a stop command for the previous device, then a play
 * command through BaseLotVm.deviceControl, and passes the returned URLs to the video view.
 * playingEntity is shared between these calls so that a late reply for an older device is dropped.
 * The host drives the rest through bind, pause, resume, configurationChanged and destroy, and a
 * HeightAni can expand the player using the cached realHeight.
 */
package com.zendenor.staff.home.widget

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.utils.HeightAni
import com.zendenor.base.utils.defaultPadding
import com.zendenor.lot.base.entity.DeviceControlEntity
import com.zendenor.lot.base.entity.isOnline
import com.zendenor.lot.base.entity.playVideo
import com.zendenor.lot.base.entity.stopVideo
import com.zendenor.lot.base.vm.BaseLotVm
import com.zendenor.staff.home.R
import com.zendenor.staff.home.adapter.StaffHomeDeviceAdapter
import com.zendenor.staff.home.utils.StaffHomePlayerBehavior
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration3
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.setVisibleState
import com.zendenor.video.player.widget.SurveillanceVideoView
import com.zendenor.utils.R as UtilsR

class RoomPlayer constructor(
    context: Context,
    attr: AttributeSet? = null
) : LinearLayout(context, attr), CoordinatorLayout.AttachedBehavior {

    /**
     * Resolves only when the context is a ViewModelStoreOwner; otherwise it is null and every
     * device control call below is skipped.
     */
    private val baseLotVm by lazy(LazyThreadSafetyMode.NONE) {
        (context as? ViewModelStoreOwner)?.let { owner ->
            ViewModelProvider(owner)[BaseLotVm::class.java]
        }
    }
    /**
     * The device whose stream was last requested. Replies are compared to it by identity, and stop
     * reads it to know what to stop.
     */
    private var playingEntity: DeviceControlEntity? = null
    private val videoPlayer by lazy(LazyThreadSafetyMode.NONE) { findViewById<SurveillanceVideoView>(R.id.videoPlayer) }
    private val flPlayer by lazy(LazyThreadSafetyMode.NONE) { findViewById<FrameLayout>(R.id.flPlayer) }
    private val ivPlay by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.ivPlay) }
    private val ivCover by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.ivCover) }
    private val rvDevice by lazy(LazyThreadSafetyMode.NONE) { findViewById<RecyclerView>(R.id.rvDevice) }
    private val deviceAdapter by lazy(LazyThreadSafetyMode.NONE) {
        StaffHomeDeviceAdapter(context) { device -> play(device) }
    }
    /**
     * Kept as a Lazy object rather than a delegate so destroy can check isInitialized and avoid
     * creating the animator only to tear it down.
     */
    private val heightAni = lazy(LazyThreadSafetyMode.NONE) {
        HeightAni(flPlayer, ANI_DURATION, realHeight, false)
    }

    init {
        setPadding(defaultPadding(), defaultPadding(), defaultPadding(), defaultPadding())
        setBackgroundResource(R.color.c11)
        isFocusable = false
        isClickable = false
        orientation = VERTICAL
        inflate(context, R.layout.staff_home_layout_room_player, this)
        // Replace any previously registered one-shot layout listener
        (getTag(UtilsR.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener)?.let {
            viewTreeObserver.removeOnGlobalLayoutListener(it)
            setTag(UtilsR.id.global_layout_listener, null)
        }
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Until the view is attached and measured, the listener stays registered and waits
                // for a later layout pass.
                if (parent != null && width > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setTag(UtilsR.id.global_layout_listener, null)
                    // Keep the player at a 351:198 aspect ratio
                    val height = playerWidth * 198 / 351
                    // Params are written back only when the height changes, because assigning
                    // layoutParams requests another layout.
                    playerParams?.takeIf {
                        it.height != height
                    }?.let {
                        it.height = height
                        playerParams = it
                    }
                }
            }
        }
        setTag(UtilsR.id.global_layout_listener, layoutListener)
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        viewTreeObserver.dispatchOnGlobalLayout()
        ivCover.setOnClickListener {
            // With an empty list, a tap on the cover does nothing.
            if (deviceAdapter.dataList.isNotEmpty()) {
                deviceAdapter.selectByPosition(0)
                play(deviceAdapter.dataList.firstOrNull())
            }
        }
        videoPlayer.toPlay = {
            show()
        }
        videoPlayer.showPause = {
            ivPlay.setVisibleState(it && deviceAdapter.dataList.isNotEmpty())
        }
        rvDevice.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        rvDevice.addItemDecoration(SpaceItemDecoration(8))
        rvDevice.addItemDecoration(SpaceItemDecoration3(12))
        rvDevice.adapter = deviceAdapter
    }

    private fun play(entity: DeviceControlEntity?) {
        stop()
        // If the entity is null or playVideo yields nothing, the else branch clears playingEntity
        // and plays an empty list.
        entity?.services.playVideo()?.also {
            playingEntity = entity
            it.controlValue = entity?.videoUrl ?: ""
            baseLotVm?.deviceControl(it)?.observe { res ->
                if ((res.success || res.failure) && playingEntity === entity) {
                    play(res.data?.urlList)
                }
            }
        } ?: also {
            playingEntity = null
            play(listOf())
        }
    }

    private fun play(urlList: List<String?>?) {
        ivPlay.visibility = View.GONE
        ivCover.visibility = View.GONE
        // When no entity is playing, the stream is treated as online.
        videoPlayer.setUrlList(urlList?.filterNotNull(), playingEntity?.isOnline() ?: true)
    }

    private fun stop() {
        // A stop command is sent only when the current entity yields a stop control. playingEntity
        // is not cleared here; play overwrites it.
        playingEntity?.services.stopVideo()?.also {
            it.controlValue = playingEntity?.videoUrl ?: ""
            baseLotVm?.deviceControl(it, false)?.observeForever { }
        }
    }

    val isPlaying: Boolean
        get() = videoPlayer.isActive()

    /**
     * Zero means not yet measured, so the read retries flPlayer.height until it is nonzero, then
     * keeps it.
     */
    var realHeight = 0
        get() {
            if (field == 0) field = flPlayer.height
            return field
        }

    fun show(duration: Long = ANI_DURATION) {
        // The animation is skipped while the player height is still unknown.
        if (realHeight > 0) heightAni.value.show(false, duration)
    }

    fun bind(cover: String?, deviceList: List<DeviceControlEntity>?, scrollToTop: Boolean) {
        (deviceList ?: emptyList()).also {
            // Rebinding clears the selection, pauses playback and shows the cover again, even when
            // the list is empty.
            deviceAdapter.curSelect = null
            deviceAdapter.refreshData(it, scrollToTop)
            videoPlayer.pausePlayer()
            ivPlay.setVisibleState(it.isNotEmpty())
            ivCover.setVisibleState(true)
            ivCover.loadWithOptions(cover) {
                placeholder(R.color.c12)
                error(R.mipmap.banner_error)
            }
        }
    }

    var playerParams: ViewGroup.LayoutParams?
        get() = flPlayer.layoutParams
        set(value) {
            flPlayer.layoutParams = value
        }
    val playerWidth
        get() = flPlayer.width

    val playerHeight
        get() = (playerParams?.height?.takeIf {
            it >= 0
        } ?: flPlayer.height)

    fun configurationChanged(activity: Activity, newConfig: Configuration) {
        videoPlayer.handleConfigurationChanged(activity, newConfig)
    }

    fun destroy() {
        videoPlayer.releasePlayer()
        // The animator is only destroyed if it was created.
        if (heightAni.isInitialized()) heightAni.value.destroy()
    }

    fun back() = videoPlayer.tryBackFromFullscreen()

    fun pause() {
        videoPlayer.pausePlayer()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window sends the stop command for the current device.
        stop()
    }

    fun resume() {
        videoPlayer.resumePlayer()
    }

    override fun getBehavior(): StaffHomePlayerBehavior {
        // A new behavior instance is returned on each call.
        return StaffHomePlayerBehavior()
    }

    companion object {
        private const val ANI_DURATION = 300L
    }
}
