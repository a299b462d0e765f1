package com.zendenor.parking.bean

/**
 * 停车场信息
 *
 * @param parkingId 停车场id
 * @param parkingName 停车场名称
 * @param carNum 剩余车位数
 */
data class ParkInfoEntity(
    val parkingId: String? = null,
    val parkingName: String? = null,
    val carNum: Int? = null
)
