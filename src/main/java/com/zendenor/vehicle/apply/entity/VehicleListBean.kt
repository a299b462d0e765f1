package com.zendenor.vehicle.apply.entity

/**
 * 车辆列表项
 */
data class VehicleListBean(
    val id: Long? = null,
    val carName: String? = null,
    val coverImage: String? = null,
    val carTypeDesc: String? = null,
    val placeQuantityTypeDesc: String? = null,
    val doorQuantityTypeDesc: String? = null,
    val driverName: String? = null
)
