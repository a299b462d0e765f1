package com.zendenor.vehicle.apply.entity

/**
 * 车辆详情
 */
data class VehicleDetailsBean(
    val id: Long? = null,
    val carName: String = "",
    val carType: Int? = null,
    val carTypeDesc: String = "",
    val placeQuantityTypeDesc: String = "",
    val doorQuantityTypeDesc: String = "",
    val images: List<String>? = null,
    val driverName: String? = null,
    val driverMobile: String? = null,
    val maintainRecordList: List<String>? = null,
    val careRecordList: List<String>? = null,
    val accidentRecordList: List<String>? = null,
    val peccancyRecordList: List<String>? = null
)
