package com.zendenor.vehicle.apply.entity

import com.zendenor.base.config.BaseConfig
import com.zendenor.order.base.widget.CarInfoShowEntity
import com.zendenor.order.base.widget.MileageInfoShowEntity
import com.zendenor.order.base.widget.MyOrderDetailEntity

/**
 * Status 1 also requires the signed-in user's mobile to appear in driverMobile; status 2 is
 * checked alone. Images go in twice, in full and without the first; a null list stays null in
 * both.
 */
fun MyVehicleOrderDetailEntity.toShowEntity(): MyVehicleOrderDetailShowEntity {
    return MyVehicleOrderDetailShowEntity(
        orderStatus == 1 && driverMobile.contains(BaseConfig.getUserMobile()),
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
