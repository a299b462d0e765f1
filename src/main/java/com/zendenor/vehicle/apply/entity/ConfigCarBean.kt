package com.zendenor.vehicle.apply.entity

/**
 * 车辆停车预定配置项：本人车牌与可用的车位使用时段
 */
data class ConfigCarBean(
    val licensePlateNumber: String? = null,
    val list: List<ConfigCarData>? = null
)

/**
 * 车位使用时段
 */
data class ConfigCarData(
    val id: Int = 0,
    val useTimeDesc: String = "",
    val useStartTime: Long = 0,
    val useEndTime: Long = 0
)
