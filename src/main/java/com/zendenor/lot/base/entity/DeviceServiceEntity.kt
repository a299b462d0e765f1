package com.zendenor.lot.base.entity

/**
 * 设备的一项服务（开、关、播放视频、设置温度……）
 *
 * @param type 服务标识，见 LotConfigKeys
 * @param valueRtsp 服务的值
 * @param values 可选的值（开、关）
 * @param controlValue 本次控制下发的值
 * @param value 本次控制是开还是关
 */
data class DeviceService(
    val method: String? = null,
    val sourceSn: String? = null,
    val isAsyn: Boolean? = null,
    var deviceId: String? = null,
    val position: String? = null,
    val type: String? = null,
    val valueRtsp: String? = null,
    val values: List<DeviceServiceValue>? = null
) {
    var controlValue: String? = null
    var value: Boolean? = null
}

/**
 * 服务的一个可选值
 */
data class DeviceServiceValue(
    val name: String? = null,
    val value: String? = null
)

/**
 * 设备的一项属性（在线、开关状态、温度……）
 */
data class DeviceProperty(
    val identifier: String? = null,
    val name: String? = null,
    val resourceValue: String? = null
)
