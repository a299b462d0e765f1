/*
 * Plain data holders for device control: a controllable device with its properties and services,
 * the result of a control call, and the identifiers used for group and scene control. Scene
 * carries the same four fields as GroupCtlDetail plus a name.
 */
package com.zendenor.lot.base.entity

/**
 * 可控制的设备
 *
 * @param isGroup 是否收藏，1 是
 * @param open 开关状态，为空时按属性 switchStatus 判断
 * @param videoUrl 监控设备的视频地址
 */
data class DeviceControlEntity(
    val deviceId: String? = null,
    val name: String? = null,
    val deviceType: String? = null,
    var isGroup: Int? = null,
    val open: Boolean? = null,
    val properties: List<DeviceProperty>? = null,
    val services: List<DeviceService>? = null,
    val videoUrl: String? = null
) : DeviceControlAdapterInf {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it, and two devices that
     * differ only in select compare equal.
     */
    var select: Boolean = false
}

/**
 * 设备控制的结果：播放视频时为视频流地址
 */
data class DeviceControlResult(
    val urlList: List<String>? = null
)

/**
 * 分组控制
 */
data class GroupCtlDetail(
    val strategyId: String? = null,
    val spaceId: String? = null,
    val spaceType: Int? = null,
    val sceneUuid: String? = null
)

/**
 * 情景模式
 */
data class Scene(
    val strategyId: String? = null,
    val spaceId: String? = null,
    val spaceType: Int? = null,
    val sceneUuid: String? = null,
    val name: String? = null
)
