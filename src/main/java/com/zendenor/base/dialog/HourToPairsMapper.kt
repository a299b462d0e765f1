/*
 * Expands one hour into pairs, one per minuteList entry, e.g. 9 with [0, 30] gives (9,0),(9,30).
 */
package com.zendenor.base.dialog

/**
 * 将单个小时映射为 (hour, minute) 列表
 */
internal class HourToPairsMapper(private val dialog: CalendarAgoDialog) :
    Function1<Int, List<Pair<Int, Int>>> {
    override fun invoke(hour: Int): List<Pair<Int, Int>> = dialog.minuteList.map { hour to it }
}
