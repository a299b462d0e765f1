/*
 * A list item that carries either a car or a meeting payload, chosen by filterType.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.room.bean.BaseRoomAdapterInf

/**
 * 资源列表的条目：车辆（[filterType] 为 [Constant.TYPE_CAR]，见 [car]）或会议室（见 [meeting]）
 */
class ResourceAdapterEntity(
    val filterType: Int,
    val car: Any? = null,
    val meeting: Any? = null,
) : BaseRoomAdapterInf

/** 车辆资源 */
data class CarListBean(
    var roomId: String? = null,
    val seatCount: Int = 0,
)

/**
 * TYPE_CAR (2) is the filterType value that marks a car item.
 */
object Constant {
    /** 车辆资源 */
    const val TYPE_CAR = 2
}
