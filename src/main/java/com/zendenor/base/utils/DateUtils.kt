/*
 * Formatting helpers for millisecond timestamps. They are built around one core format(Long?,
 * String) that turns null into "" and uses the default locale, and most other format names just
 * call it with a different default pattern. String times go through parse, which returns null on
 * blank or unparseable text. Ranges, day counts and countdowns are computed by plain arithmetic.
 * DateFormatter2 and the top-level property forward to these same functions, and every call
 * creates its own SimpleDateFormat.
 */
package com.zendenor.base.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 86,400,000 ms. The L on the last factor makes the product a Long.
 */
private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

/**
 * 时间格式化工具，时间戳为毫秒；null 时间一律格式化为空字符串
 */
object DateUtils {

    object DateFormatter2 {

        /**
         * Unlike DateUtils.format, whose default stops at minutes, this default pattern includes
         * seconds.
         */
        fun format(time: Long?, pattern: String = "yyyy-MM-dd HH:mm:ss"): String = DateUtils.format(time, pattern)

        fun formatDate(time: Long?, pattern: String = "yyyy-MM-dd HH:mm:ss"): String = DateUtils.format(time, pattern)

        /**
         * As an operator, this lets callers write DateFormatter2[time, pattern].
         */
        operator fun get(time: Long?, pattern: String): String = DateUtils.format(time, pattern)

        /**
         * 当前日期 yyyy-MM-dd
         */
        fun currentDate(): String = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd")

        /**
         * 剩余时间 mm:ss
         */
        fun formatRemainingTime(millis: Long?): String = DateUtils.formatCountdown(millis ?: 0L)
    }

    val dateFormatter2: DateFormatter2 get() = DateFormatter2

    fun format(time: Long?, pattern: String = "yyyy-MM-dd HH:mm"): String {
        // null always gives an empty string, never the current time.
        if (time == null) return ""
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    /**
     * A null date becomes a null time, so it also gives "".
     */
    fun format(date: Date?, pattern: String): String = format(date?.time, pattern)

    fun formatDate(time: Long?, pattern: String = "yyyy-MM-dd HH:mm:ss"): String = format(time, pattern)

    fun formatDate(date: Date?, pattern: String): String = format(date?.time, pattern)

    /**
     * 按 [pattern] 解析后再格式化的字符串时间
     */
    fun formatDate(time: String?, pattern: String): String = format(parse(time, pattern), pattern)

    fun formatTime(timestamp: Long?, pattern: String = "yyyy-MM-dd HH:mm"): String = format(timestamp, pattern)

    fun formatDateTime(time: Long?, pattern: String = "yyyy-MM-dd HH:mm:ss"): String = format(time, pattern)

    fun formatMillis(millis: Long?, pattern: String): String = format(millis, pattern)

    fun formatTimestamp(timestamp: Long?, pattern: String): String = format(timestamp, pattern)

    fun dateFormat(time: Long?): String = format(time, "yyyy-MM-dd")

    /**
     * 将 [inPattern] 格式的时间字符串转为 [outPattern] 格式，无法解析时原样返回
     */
    fun formatString(time: String?, inPattern: String = "yyyy-MM-dd HH:mm:ss", outPattern: String): String {
        // Blank input gives "", while text that fails to parse is returned unchanged; for example,
        // "tomorrow" comes back as "tomorrow".
        if (time.isNullOrBlank()) return ""
        val millis = parse(time, inPattern) ?: return time
        return format(millis, outPattern)
    }

    private fun parse(time: String?, pattern: String): Long? {
        if (time.isNullOrBlank()) return null
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(time)?.time
        } catch (e: Exception) {
            // A ParseException or any other failure gives null, which callers treat as "cannot
            // parse".
            null
        }
    }

    /**
     * Renamed because a member extension on Long? compiles to format(Long, String), the same JVM
     * signature as the member format above. Inside the body, format(this, pattern) calls that
     * member.
     */
    @JvmName("formatExt")
    fun Long?.format(pattern: String = "yyyy-MM-dd HH:mm"): String = format(this, pattern)

    @JvmName("formatDateExt")
    fun Long?.formatDate(pattern: String = "yyyy-MM-dd HH:mm:ss"): String = format(this, pattern)

    @JvmName("formatTimeExt")
    fun Long?.formatTime(pattern: String = "yyyy-MM-dd HH:mm"): String = format(this, pattern)

    /**
     * 时间范围，同一天时结束只显示时分，如 2023-03-05 09:00-18:00
     */
    fun formatRange(start: Long, end: Long): String = formatTimeRange(start, end)

    /**
     * The day check compares yyyy-MM-dd texts in the default time zone. 2023-03-05 09:00 to 18:00
     * gives "2023-03-05 09:00-18:00"; an end after midnight keeps its full date.
     */
    fun formatTimeRange(start: Long, end: Long): String {
        val startText = format(start, "yyyy-MM-dd HH:mm")
        val endText = if (isSameDay(start, end)) format(end, "HH:mm") else format(end, "yyyy-MM-dd HH:mm")
        return "$startText-$endText"
    }

    fun formatDateRange(start: Long, end: Long): String =
        "${format(start, "yyyy-MM-dd")}至${format(end, "yyyy-MM-dd")}"

    /**
     * 两个时间之间的天数（不足一天按一天计），如“3天”
     */
    fun formatDuration(start: Long, end: Long): String = "${dayCount(start, end)}天"

    fun formatDayCount(start: Long, end: Long): String = "${dayCount(start, end)}天"

    fun daysBetween(start: Long, end: Long): String = "${dayCount(start, end)}天"

    /**
     * Partial days round up: a 25-hour difference gives 2, exactly 24 hours gives 1, and an end
     * that is not after the start gives 0.
     */
    private fun dayCount(start: Long, end: Long): Long {
        val diff = end - start
        if (diff <= 0) return 0
        return (diff + DAY_MILLIS - 1) / DAY_MILLIS
    }

    /**
     * 剩余整天数
     */
    fun getCountdownDays(millis: Long): Long = millis / DAY_MILLIS

    /**
     * 倒计时，默认 mm:ss；给出单位时为 mm分ss秒，showHours 时带上小时
     */
    fun formatCountdown(
        millis: Long,
        showHours: Boolean = false,
        hourUnit: String? = null,
        minuteUnit: String? = null,
        secondUnit: String? = null
    ): String {
        // Negative input counts as 0, and any remainder under one second is dropped.
        val totalSeconds = if (millis > 0) millis / 1000 else 0
        val hours = totalSeconds / 3600
        // Without hours, minutes are not wrapped at 60: 3,725,000 ms is 3,725 s and gives "62:05".
        // With showHours it gives "01:02:05".
        val minutes = if (showHours) totalSeconds % 3600 / 60 else totalSeconds / 60
        val seconds = totalSeconds % 60
        val sb = StringBuilder()
        // A given unit replaces the colon after its number. For example, formatRemainTime(125,000)
        // gives "02分05秒".
        if (showHours) sb.append(twoDigits(hours)).append(hourUnit ?: ":")
        sb.append(twoDigits(minutes)).append(minuteUnit ?: ":")
        sb.append(twoDigits(seconds))
        secondUnit?.let { sb.append(it) }
        return sb.toString()
    }

    @JvmName("formatCountdownExt")
    fun Long.formatCountdown(
        showHours: Boolean = false,
        hourUnit: String? = null,
        minuteUnit: String? = null,
        secondUnit: String? = null
    ): String = formatCountdown(this, showHours, hourUnit, minuteUnit, secondUnit)

    /**
     * descSecond defaults to "", so nothing is appended after the seconds unless the caller passes
     * a unit.
     */
    fun formatCountDown(millis: Long, descMinute: String = ":", descSecond: String = ""): String =
        formatCountdown(millis, minuteUnit = descMinute, secondUnit = descSecond)

    fun formatRemainTime(millis: Long?): String = formatCountdown(millis ?: 0L, minuteUnit = "分", secondUnit = "秒")

    /**
     * Pads single digits only; 100 or more minutes keep all their digits.
     */
    private fun twoDigits(value: Long): String = if (value < 10) "0$value" else value.toString()

    fun isSameDay(first: Long?, second: Long?): Boolean {
        if (first == null || second == null) return false
        // Two times count as the same day when their yyyy-MM-dd texts match in the default locale
        // and time zone.
        return format(first, "yyyy-MM-dd") == format(second, "yyyy-MM-dd")
    }

    /**
     * Works on a new Calendar, so the passed Date is not changed. Adding to DAY_OF_MONTH rolls
     * over months and years, e.g. January 31 plus one day is February 1.
     */
    fun addDays(date: Date, days: Int): Date = Calendar.getInstance().run {
        time = date
        add(Calendar.DAY_OF_MONTH, days)
        time
    }

    /**
     * 周几，如“周一”
     */
    fun weekOf(date: Date): String = SimpleDateFormat("E", Locale.CHINA).format(date)

    /**
     * 星期几，如“星期一”
     */
    fun dateToWeek(date: Date?): String = if (date == null) "" else SimpleDateFormat("EEEE", Locale.CHINA).format(date)
}

/**
 * 与 [DateUtils.DateFormatter2] 相同
 */
val DateFormatter2: DateUtils.DateFormatter2 get() = DateUtils.DateFormatter2
