/*
 * Formats one (hour, minute) pair for the wheel, padding single digits with a zero, e.g. (9, 5)
 * gives "09:05".
 */
package com.zendenor.base.dialog

import kotlin.jvm.internal.Ref

/**
 * 将 (hour, minute) 格式化为 "HH:mm" 并补位；同日时记录与 selectedHour/selectedMinute 相同的项的索引。
 */
internal class TimeFormatter(
    private val isSameDay: Boolean,
    private val selectedHour: Int?,
    private val selectedMinute: Int?,
    private val selectedTimeRef: Ref.ObjectRef<Int?>
) : Function2<Int, Pair<Int, Int>, String> {
    override fun invoke(index: Int, pair: Pair<Int, Int>): String {
        var hourStr = pair.first.toString()
        var minuteStr = pair.second.toString()
        if (hourStr.length == 1) hourStr = '0' + hourStr
        if (minuteStr.length == 1) minuteStr = '0' + minuteStr
        // index comes from mapIndexed after filtering, so it is the item's position in the final
        // wheel list; a later match would overwrite an earlier one.
        if (isSameDay && selectedHour != null && pair.first == selectedHour) {
            if (selectedMinute != null && pair.second == selectedMinute) selectedTimeRef.element = index
        }
        return "$hourStr:$minuteStr"
    }
}
