package com.zendenor.base.entity

/**
 * 会议室设备
 */
data class DeviceEntity(
    val id: String? = null,
    val deviceName: String? = null
)
