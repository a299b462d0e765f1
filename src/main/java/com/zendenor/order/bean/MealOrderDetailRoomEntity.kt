package com.zendenor.order.bean

import com.zendenor.base.approval.entity.DetailAdapterInf2

/**
 * 订餐包厢：编号、封面、名称、人数、面积、楼层与餐别
 */
class MealOrderDetailRoomEntity(
    val id: Any?,
    val cover: String?,
    val name: String?,
    val person: String?,
    val size: String?,
    val floor: String?,
    val type: String?
) : DetailAdapterInf2
