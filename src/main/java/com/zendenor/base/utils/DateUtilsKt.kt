/*
 * Extension helpers read Calendar fields, with the month shifted to 1–12 and the weekday to 0–6
 * from Sunday, and truncate times by zeroing seconds or by formatting and reparsing.
 */
package com.zendenor.base.utils

import com.blankj.utilcode.util.TimeUtils
import java.util.Calendar
import java.util.Date

fun Calendar.getYear() = get(Calendar.YEAR)

fun Calendar.getMonth() = get(Calendar.MONTH) + 1

fun Calendar.getDay() = get(Calendar.DAY_OF_MONTH)

fun Calendar.getWeek() = get(Calendar.DAY_OF_WEEK) - 1

fun Date.clearMillis(): Date {
    val calendar =
        Calendar.getInstance() //获取当前时间
    calendar.time =this// 将Date装换为calendar
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time        // 返回装换后的结果
}
/**
 * "yyyy-MM-dd HH:mm" 格式转毫秒
 */
fun String.toMills(pattern: String="yyyy-MM-dd HH:mm"): Long = TimeUtils.string2Millis(this, pattern)

/**
 * Formatting then reparsing drops whatever the pattern omits: with the default, 10:05:42.5 becomes
 * 10:05:00.0, and null stays null.
 */
fun Long?.toMills(pattern: String="yyyy-MM-dd HH:mm"): Long?{
    return this?.let { TimeUtils.millis2String(it, pattern).toMills(pattern) }
}
