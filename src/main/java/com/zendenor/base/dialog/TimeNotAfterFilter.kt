package com.zendenor.base.dialog

/**
 * 只保留晚于 (hour, minute) 的时间：
 * 时 > hour，或时相同且分 > minute；hour 或 minute 为 null 时全部保留
 */
internal class TimeNotAfterFilter(
    private val hour: Int?,
    private val minute: Int?
) : (Pair<Int, Int>) -> Boolean {
    /**
     * Strictly later only: with 10:30, 10:30 is dropped and 10:31 kept.
     */
    override fun invoke(time: Pair<Int, Int>): Boolean =
        hour == null || minute == null || time.first > hour || (time.first == hour && time.second > minute)
}
