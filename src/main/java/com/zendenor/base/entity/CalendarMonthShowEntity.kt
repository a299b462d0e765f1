package com.zendenor.base.entity

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 日历中的月份标题
 *
 * @param time 该月中的某个时间
 */
class CalendarMonthShowEntity(time: Long) : CalendarShowEntity(time) {

    /** 显示的文字，如 2024年05月 */
    val showText: String
        get() = SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(date)
}
