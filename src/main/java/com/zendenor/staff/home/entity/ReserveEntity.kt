package com.zendenor.staff.home.entity

import com.zendenor.staff.home.adapter.ReserveAdapterEntity

/**
 * 活动室的可预约日期与所选日期各时间段的预约情况
 *
 * @param type 活动室类型
 * @param times 可预约的日期（毫秒）
 */
data class ReserveEntity(
    val type: String? = null,
    val times: List<Long>? = null,
    val gatherMapMorning: ReservePeriodEntity? = null,
    val gatherMapNoon: ReservePeriodEntity? = null,
    val gatherMapAfternoon: ReservePeriodEntity? = null,
    val gatherMapEvening: ReservePeriodEntity? = null
) {
    /** 日期列表的条目，由 times 得来 */
    var adapterEntity: List<ReserveAdapterEntity>? = null
}

/**
 * 一个时间段
 *
 * @param remark 时间段，如 09:00-12:00
 * @param statusText 预约情况，如 剩余2个名额
 * @param enable 是否可预约
 */
data class ReservePeriodEntity(
    val id: Long? = null,
    val remark: String? = null,
    val statusText: String? = null,
    val enable: Boolean = false
) {
    var select: Boolean = false
}
