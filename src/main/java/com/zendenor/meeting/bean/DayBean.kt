package com.zendenor.meeting.bean

import java.io.Serializable

/**
 * 可预定的一天，[day]为当天零点的毫秒；[status]为0时不可选
 */
data class DayBean(
    val day: Long = 0L,
    val status: Int = 1,
    var select: Boolean = false,
    var periods: ArrayList<Period>? = null,
) : Serializable
