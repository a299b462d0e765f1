package com.zendenor.vehicle.apply.entity

import com.zendenor.order.base.widget.CarInfoShowEntity
import com.zendenor.order.base.widget.MileageInfoShowEntity
import com.zendenor.order.base.widget.MyOrderDetailEntity

/**
 * 用车订单详情的显示内容
 * @param isGoing 进行中（可上传里程）
 * @param isComplete 已完成
 */
class MyVehicleOrderDetailShowEntity(
    val isGoing: Boolean,
    val isComplete: Boolean,
    val orderStatusDesc: String?,
    val orderDetailEntity: MyOrderDetailEntity,
    val carInfoShowEntity: CarInfoShowEntity,
    val mileageInfoShowEntity: MileageInfoShowEntity
)
