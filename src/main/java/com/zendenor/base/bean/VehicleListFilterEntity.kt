package com.zendenor.base.bean

import java.io.Serializable

/**
 * 用车筛选/申请条件
 *
 * @param useType 用车类型
 * @param startTime 开始时间
 * @param endTime 结束时间
 * @param quantity 乘车人数
 * @param setPassengerNum 座位数筛选
 * @param setSeat 车型筛选
 * @param callFor 车型的接送方式
 */
data class VehicleListFilterEntity(
    val id: String? = null,
    val useType: Int? = null,
    val useTypeDesc: String? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val startAddress: String? = null,
    val endAddress: String? = null,
    val useReason: String? = null,
    val quantity: Int? = null,
    val useRemark: String? = null,
    val setPassengerNum: String? = null,
    val setSeat: String? = null,
    val callFor: String? = null
) : Serializable {
    /** 座位数 */
    val placeQuantityType: String? get() = setPassengerNum

    /** 车型 */
    val carType: String? get() = setSeat
}
