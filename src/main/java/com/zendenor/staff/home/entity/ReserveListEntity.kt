package com.zendenor.staff.home.entity

/**
 * 我的活动室预约
 *
 * @param orderStatus 1 已预约（可取消），2 已取消，3 已结束
 * @param reserveTimeDesc 预约的日期与时间段
 */
data class ReserveListEntity(
    val id: Long? = null,
    val activRoomName: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val typeDesc: String? = null,
    val createdByName: String? = null,
    val reserveTimeDesc: String? = null,
    val addressDesc: String? = null,
    val createdAt: Long? = null
)
