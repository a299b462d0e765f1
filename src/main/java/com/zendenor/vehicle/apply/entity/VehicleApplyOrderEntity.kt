package com.zendenor.vehicle.apply.entity

/**
 * 用车申请提交内容
 */
data class VehicleApplyOrderEntity(
    val carId: String?,
    val reservationStartTime: Long?,
    val reservationEndTime: Long?,
    val quantity: Int?,
    val startAddress: String?,
    val arrivalAddress: String?,
    val useType: Int?,
    val useReason: String?,
    val useRemark: String?
)
