/*
 * Formats second-based times as text.
 */
package com.zendenor.meeting.vm.repository

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期文案；时间以秒计
 */
object DateUtil {
    /**
     * For example, 86400 seconds becomes 86,400,000 ms and is formatted in the default locale and
     * time zone.
     */
    fun getCurrentDate(seconds: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(seconds * 1000))
}
