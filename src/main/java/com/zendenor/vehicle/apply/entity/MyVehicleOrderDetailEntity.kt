/*
 * Turns the server's order-detail record into the grouped display model. An extension function
 * reads the fields of the data class and splits them into an order section, a car-and-driver
 * section and a mileage section, and it computes two status flags first. Most fields are nullable
 * and are passed on unchanged, so the display types must accept missing values.
 */
package com.zendenor.vehicle.apply.entity

import com.zendenor.base.config.BaseConfig
import com.zendenor.order.base.widget.CarInfoShowEntity
import com.zendenor.order.base.widget.MileageInfoShowEntity
import com.zendenor.order.base.widget.MyOrderDetailEntity

/**
 * Flag one is true only when orderStatus is 1 and a logged-in mobile exists and appears inside
 * driverMobile as a substring. If there is no mobile, let yields null, and null == true is false.
 * Flag two is orderStatus == 2, so a null status leaves both flags false. mileageImages is passed
 * twice: once as a full mutable copy and once with its first entry dropped. For example, [a, b, c]
 * gives [a, b, c] and [b, c], and a null list gives null for both.
 */
fun MyVehicleOrderDetailEntity.toShowEntity(): MyVehicleOrderDetailShowEntity {
    return MyVehicleOrderDetailShowEntity(
        orderStatus == 1 && BaseConfig.getUserMobile()?.let { driverMobile.contains(it) } == true,
        orderStatus == 2, orderStatusDesc, MyOrderDetailEntity(
            reservationStartTime, reservationEndTime,
            betweenMinuteDesc, useTypeDesc, quantity, startAddress, endAddress,
            useReason, applyPerson, createdMobile, createdAt, useRemark = useRemark
        ), CarInfoShowEntity(
            carId,
            coverImage,
            carName,
            mutableListOf(carTypeDesc, placeQuantityTypeDesc, doorQuantityTypeDesc),
            driverName,
            driverAge,
            driverMobile,
            licensePlateNumber
        ), MileageInfoShowEntity(
            mileage, mileageImages?.toMutableList(), mileageImages?.drop(1),
            mileageUpdateTime, remark, backTime, settledMileage, afterMileage, beforeMileage
        )
    )
}

/**
 * APP查询预定详情
 */
data class MyVehicleOrderDetailEntity(
    val id: Long? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val reservationStartTime: Long? = null,
    val reservationEndTime: Long? = null,
    val betweenMinuteDesc: String? = null,
    val useTypeDesc: String? = null,
    val quantity: Int? = null,
    val startAddress: String? = null,
    val endAddress: String? = null,
    val useReason: String? = null,
    val useRemark: String? = null,
    val applyPerson: String? = null,
    val createdMobile: String? = null,
    val createdAt: Long? = null,
    val carId: String? = null,
    val coverImage: String? = null,
    val carName: String? = null,
    val carTypeDesc: String? = null,
    val placeQuantityTypeDesc: String? = null,
    val doorQuantityTypeDesc: String? = null,
    val driverName: String? = null,
    val driverAge: String? = null,
    val driverMobile: String = "",
    val licensePlateNumber: String? = null,
    val mileage: String? = null,
    val mileageImages: List<String>? = null,
    val mileageUpdateTime: Long? = null,
    val remark: String? = null,
    val backTime: Long? = null,
    val settledMileage: String? = null,
    val afterMileage: String? = null,
    val beforeMileage: String? = null
)
