/*
 * Builds two-digit minute labels from dialog.minuteValues and passes them with the wheel to
 * applyMinuteWheel on the main thread. When limitTime falls today and index equals the current
 * hour, the list is cut to start at the current minute. dialog.cal is shared and is reset to the
 * current time before each read.
 */
package com.zendenor.base.dialog

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.LogUtils
import com.zyyoona7.wheel.WheelView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar

suspend fun CoroutineScope.resetMinuteCoroutine(
    limitTime: Long?,
    minute: WheelView?,
    dialog: CalendarDialog,
    index: Int,
    refresh: Boolean
) {
    LogUtils.d("wheelTest", "limitTime = $limitTime")
    if (minute == null) return
    var limitHour: Int? = null
    if (limitTime != null) {
        if (TimeUtils.isToday(limitTime)) {
            dialog.cal.setTimeInMillis(System.currentTimeMillis())
            limitHour = dialog.cal.get(Calendar.HOUR_OF_DAY)
            LogUtils.d("wheelTest", "limitHour = $limitHour")
        }
    }
    val minuteTexts: MutableList<String> = mutableListOf()
    dialog.minuteValues.map {
        // Pads single digits, so 5 becomes "05" and 30 stays "30".
        minuteTexts.add(if (it < 10) "0$it" else it.toString())
    }
    // In the current hour only the minutes from now on are offered
    if (limitHour != null && index == limitHour) {
        dialog.cal.setTimeInMillis(System.currentTimeMillis())
        val limitMinute = dialog.cal.get(Calendar.MINUTE)
        LogUtils.d("wheelTest", "resetMinute limitMinute = $limitMinute")
        minuteTexts.clear()
        // limitMinute is used as a list position: at 14:37 the entries from position 37 to the end
        // are kept.
        dialog.minuteValues.subList(limitMinute, dialog.minuteValues.size).map {
            if (it < 10) minuteTexts.add("0$it") else minuteTexts.add(it.toString())
        }
    }
    launch(Dispatchers.Main.immediate) {
        applyMinuteWheel(minute, minuteTexts, dialog, limitTime, refresh)
    }
}
