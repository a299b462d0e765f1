/*
 * Builds the "HH:mm" labels for a time wheel: dialog hours expand into minute pairs, pairs at or
 * before the base time are dropped when the target is today, and the rest are formatted. A shared
 * ref records the filtered index of the target time. The list and the ref then go to
 * WheelDataSetter on the main dispatcher.
 */
package com.zendenor.base.dialog

import com.blankj.utilcode.util.TimeUtils
import com.zyyoona7.wheel.WheelView
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TimeWheelSetup(
    private val wheel: WheelView?,
    private val limitToBaseTime: Boolean,
    private val dialog: CalendarAgoDialog2,
    private val targetTimeMillis: Long?,
    private val shouldHighlightTarget: Boolean
) {
    suspend fun invoke(scope: CoroutineScope) {
        // Without a wheel no list is built; the time reset runs, and only when the wheel is
        // limited to the base time.
        if (wheel == null) {
            if (limitToBaseTime) dialog.resetTime()
            return
        }

        // The lower bound comes from baseTimeMillis and applies only when TimeUtils.isToday accepts the
        // target. Each read overwrites the shared dialog.calendar.
        val minHour = if (targetTimeMillis != null && TimeUtils.isToday(targetTimeMillis)) {
            dialog.calendar.apply { timeInMillis = dialog.baseTimeMillis }.get(Calendar.HOUR_OF_DAY)
        } else null

        val minMinute = if (targetTimeMillis != null && TimeUtils.isToday(targetTimeMillis)) {
            dialog.calendar.apply { timeInMillis = dialog.baseTimeMillis }.get(Calendar.MINUTE)
        } else null

        val selectedHour = if (targetTimeMillis != null && shouldHighlightTarget) {
            dialog.calendar.apply { timeInMillis = targetTimeMillis }.get(Calendar.HOUR_OF_DAY)
        } else null

        val selectedMinute = if (targetTimeMillis != null && shouldHighlightTarget) {
            dialog.calendar.apply { timeInMillis = targetTimeMillis }.get(Calendar.MINUTE)
        } else null

        // Set during toList below; stays null unless highlighting is on and the target time
        // appears in the filtered list.
        val selectedHourMinuteIndex = Ref.ObjectRef<Int?>()

        val timeList = sequence {
            with(HourSequenceBuilder(dialog)) { yieldHours() }
        }.flatMap { hour ->
            MinutePairMapper(dialog).buildMinutePairs(hour)
        }.filter { pair ->
            SelectableTimeFilter(minHour, minMinute)(pair)
        }.mapIndexed { index, pair ->
            TimeLabelFormatter(
                shouldHighlightTarget,
                selectedHour,
                selectedMinute,
                selectedHourMinuteIndex
            ).formatTimeLabel(index, pair)
        }.toList()

        // The list is built in the caller's context; only handing it to the wheel runs on the main
        // dispatcher, at once if already there.
        scope.launch(Dispatchers.Main.immediate) { // 切帧处理
            WheelDataSetter(
                wheel, timeList, selectedHourMinuteIndex, limitToBaseTime, dialog, this
            ).invoke()
        }
    }
}
