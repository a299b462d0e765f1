package com.zendenor.vehicle.apply.entity

/**
 * 我的用车订单列表项
 */
data class MyVehicleOrderEntity(
    val id: Long? = null,
    val carId: Long? = null,
    val carName: String? = null,
    val coverImage: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val useTypeDesc: String? = null,
    val reservationStartTime: Long? = null,
    val quantity: Int? = null
)
