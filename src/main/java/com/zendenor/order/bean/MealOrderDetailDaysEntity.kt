/*
 * Formats the stored start and end times for display.
 */
package com.zendenor.order.bean

import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.utils.DateUtils

/**
 * 开始与结束时间及时长（如会议室预定、用车时间）
 */
class MealOrderDetailDaysEntity(
    val startDt: Long?,
    val endDt: Long?,
    val day: String?,
    val showDivider: Boolean = false,
    val isDetail: Boolean = false
) : DetailAdapterInf2 {
    /**
     * Gives text such as "03月05日 14:30". The weekday comes separately from TimeUtils.
     */
    val startDay: String get() = DateUtils.format(startDt, "MM月dd日 HH:mm")
    val startWeek: String get() = startDt?.let { TimeUtils.getChineseWeek(it) } ?: ""
    val duration: String get() = day ?: ""
    val endDay: String get() = DateUtils.format(endDt, "MM月dd日 HH:mm")
    /**
     * Weekdays are "" when the time is null, and duration is "" when day is null.
     */
    val endWeek: String get() = endDt?.let { TimeUtils.getChineseWeek(it) } ?: ""
}
