package com.zendenor.base.entity

import com.zendenor.base.dialog.CalendarDialog
import com.zendenor.base.utils.toMillsNullable

/**
 * 日历可选日期的上限
 *
 * @param enableUnit 可选范围的单位
 * @param enableNum 可选范围的数量
 * @param limitYear 最后可选日期的年
 * @param limitMonth 最后可选日期的月
 * @param limitTime 最后可选日期的时间戳
 * @param limitDay 最后可选日期的几号
 * @param limitWeek 最后可选日期的星期
 */
class CalendarDayLimitEntity(
    val enableUnit: CalendarDialog.TimeUnit,
    val enableNum: Int?,
    val limitYear: Int,
    val limitMonth: Int,
    val limitTime: Long,
    val limitDay: Int,
    val limitWeek: Int
) {
    private val limitDayTime by lazy(LazyThreadSafetyMode.NONE) { limitTime.toMillsNullable("yyyy-MM-dd") ?: limitTime }

    /** 不晚于最后可选日期的才可选 */
    fun enable(entity: CalendarDayShowEntity): Boolean {
        val dayTime = entity.dayTime ?: return false
        return dayTime <= limitDayTime
    }
}
