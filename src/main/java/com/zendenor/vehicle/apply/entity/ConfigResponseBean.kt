package com.zendenor.vehicle.apply.entity

/**
 * 可选的车位
 */
data class ConfigResponseBean(
    val locationId: Int = -1,
    val parkingNumber: String = ""
)
