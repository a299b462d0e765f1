package com.zendenor.meeting.bean

import java.io.Serializable

/**
 * 会议室时段：可选的日期和所选日期的时段
 */
data class MeetingDate(
    val days: ArrayList<DayBean>? = null,
    val periods: ArrayList<Period>? = null,
    val selectDay: Long? = null,
) : Serializable
