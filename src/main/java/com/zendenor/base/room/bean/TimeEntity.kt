package com.zendenor.base.room.bean

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 可选的一天
 *
 * @param text 显示的文字，如"今天 周一"
 * @param date 日期
 * @param index 距今天的天数
 */
data class TimeEntity(
    val text: String,
    val date: Date,
    val index: Int
) : Serializable {

    /** 日期的时间戳 */
    val mills: Long
        get() = date.time

    /** 日期，如 2024-05-01 */
    fun getDataFormat(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
}
