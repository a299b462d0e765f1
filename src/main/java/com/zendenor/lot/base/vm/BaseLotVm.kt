/*
 * Forwards device detail, area list and control requests to a repository created on first use,
 * through launch or the suspending launchAwait. Video playback uses one shared playingEntity.
 * playVideo first stops the previous entity, then records the new one, sends a play control
 * carrying its video URL and passes the returned URL list to the callback. stopVideo sends a stop
 * control for whatever entity is recorded, so both calls must go through the same instance.
 */
package com.zendenor.lot.base.vm

import android.app.Application
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.lot.base.entity.AreaFilterEntity
import com.zendenor.lot.base.entity.DeviceControlEntity
import com.zendenor.lot.base.entity.DeviceService
import com.zendenor.lot.base.entity.GroupCtlDetail
import com.zendenor.lot.base.entity.Scene
import com.zendenor.lot.base.entity.playVideo
import com.zendenor.lot.base.entity.stopVideo
import kotlin.LazyThreadSafetyMode

class BaseLotVm(app: Application) : BaseViewModel(app) {
    /**
     * With mode NONE the lazy value is built without locking, so the first access is expected from
     * a single thread.
     */
    private val repo by lazy(LazyThreadSafetyMode.NONE) { BaseLotRepository() }

    /**
     * 加载设备详情
     */
    fun loadDeviceDetail(deviceId: String?) =
        launch(repo.loadDeviceDetail(deviceId))

    /**
     * 加载门列表
     */
    suspend fun loadDoorList(
        selectBuild: AreaFilterEntity?,
        selectFloor: AreaFilterEntity?,
        selectList: List<AreaFilterEntity>?
    ) = launchAwait(repo.loadDoorList(selectBuild, selectFloor, selectList))


    /**
     * 加载楼层列表
     */
    suspend fun loadFloorList(selectBuild: AreaFilterEntity?, select: AreaFilterEntity?) =
        launchAwait(repo.loadFloorList(selectBuild, select))

    /**
     * 设备控制
     */
    fun deviceControl(
        service: DeviceService,
        toast: Boolean = true,
    ) = launch(repo.deviceControl(service, toast))

    /**
     * 设备分组控制
     */
    fun deviceGroupControl(
        service: GroupCtlDetail,
        continueFlag: Boolean,
        toast: Boolean = true
    ) = launch(repo.deviceGroupControl(service, continueFlag, toast))

    /**
     * 场景控制
     */
    fun deviceScenceControl(
        service: Scene,
        continueFlag: Boolean,
        toast: Boolean = true
    ) =
        launch(repo.deviceScenceControl(service, continueFlag, toast))

    /**
     * Holds the entity whose video was last requested; playVideo's observer compares it by
     * identity and stopVideo reads it.
     */
    private var playingEntity: DeviceControlEntity? = null

    /**
     * 播放视频
     */
    fun playVideo(
        entity: DeviceControlEntity?,
        play: (urls: List<String>, entity: DeviceControlEntity?) -> Unit
    ) {
        // This must run before playingEntity is overwritten below, or the stop would go to the new
        // entity instead of the previous one.
        stopVideo()
        val service = entity?.services.playVideo()
        // A null entity, or one without a play service, gets an empty list at once and leaves
        // playingEntity unchanged.
        if (service == null) {
            play.invoke(emptyList(), entity)
            return
        }
        // Set before the request, so a later stopVideo also sends stop for a request that is still
        // running or failed.
        playingEntity = entity
        // The video URL travels as the control value, with an empty string when the entity has
        // none.
        service.controlValue = entity?.videoUrl ?: ""
        deviceControl(service).observe {
            // Intermediate states are skipped; play runs once the result succeeds or fails, with
            // an empty list when there is no data, unless another device was played since.
            if ((!it.success && !it.failure) || playingEntity !== entity) {
                return@observe
            }
            // Null data yields an empty list rather than skipping the callback.
            val list = it.data?.urlList ?: emptyList()
            play.invoke(list, entity)
        }
    }

    /**
     * 停止视频
     */
    fun stopVideo() {
        val service = playingEntity?.services.stopVideo()
        // Nothing is sent when no entity was recorded or it has no stop service.
        if (service == null) {
            return
        }
        service.controlValue = playingEntity?.videoUrl ?: ""
        // The result is ignored: the empty observer is registered without a lifecycle owner.
        deviceControl(service).observeForever { }
    }

    /**
     * 加载楼列表
     */
    suspend fun loadBuildList(selectBuild: AreaFilterEntity?) =
        launchAwait(repo.loadBuildList(selectBuild))

    /**
     * 加载楼列表（带默认选中）
     */
    suspend fun loadBuildListDefault(selectBuild: AreaFilterEntity?) =
        launchAwait(repo.loadBuildListDefault(selectBuild))
}
