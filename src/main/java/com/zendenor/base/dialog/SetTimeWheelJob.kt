/*
 * Builds the "HH:mm" options for a time wheel and hands them to the main thread. Each hourList and
 * minuteList pair is built; when time is today, only pairs later than the hour and minute of the
 * dialog's historyMillis are kept. Each kept pair is formatted, and its index is recorded if it
 * matches time's hour and minute. The list and that index go to WheelDataSetterJob, which sets the
 * data and later scrolls.
 */
package com.zendenor.base.dialog

import com.blankj.utilcode.util.TimeUtils
import com.zyyoona7.wheel.WheelView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.jvm.internal.Ref

/**
 * 设置时间轮数据的协程任务。
 *
 * view 为 null 时，若 clearOnNull 为 true 则调用 resetTimeWheel，
 * 否则计算 minHour/minMinute 与选中时间、生成 "HH:mm" 序列并设置 WheelView 数据。
 *
 * 本类仅负责「分支判断 + 编排」，数据变换、过滤、格式化、主线程回写各由对应处理类完成：
 * - [HourSequenceProducer] 小时序列挂起内容
 * - [HourToPairsMapper] 小时 → 分钟对列表
 * - [TimeNotAfterFilter] 只保留晚于 minHour:minMinute 的时间
 * - [TimeFormatter] 格式化并补位 + 同日时选中索引
 * - [WheelDataSetterJob] 主线程 setData + 延迟后再滚动（内含 [DelayedWheelUpdateJob]）
 */
internal class SetTimeWheelJob(
    private val view: WheelView?,
    private val clearOnNull: Boolean,
    private val dialog: CalendarAgoDialog,
    private val time: Long?,
    private val isSameDay: Boolean
) {
    /** 执行设置时间轮数据逻辑（view 为 null 且 clearOnNull 时执行 resetTimeWheel），在协程内调用 */
    suspend fun CoroutineScope.invoke() {
        if (view == null) {
            if (clearOnNull) {
                dialog.resetTimeWheel()
            }
            return
        }
        // dialog.cal is shared mutable state, so each branch sets timeInMillis before reading a
        // field; the four reads therefore never pick up another branch's value.
        val minHour: Int? = if (time != null && TimeUtils.isToday(time)) {
            dialog.cal.timeInMillis = dialog.historyMillis
            dialog.cal[Calendar.HOUR_OF_DAY]
        } else null
        val minMinute: Int? = if (time != null && TimeUtils.isToday(time)) {
            dialog.cal.timeInMillis = dialog.historyMillis
            dialog.cal[Calendar.MINUTE]
        } else null
        val selectedHour: Int? = if (time != null && isSameDay) {
            dialog.cal.timeInMillis = time
            dialog.cal[Calendar.HOUR_OF_DAY]
        } else {
            null
        }
        val selectedMinute: Int? = if (time != null && isSameDay) {
            dialog.cal.timeInMillis = time
            dialog.cal[Calendar.MINUTE]
        } else {
            null
        }
        val selectedTimeRef = Ref.ObjectRef<Int?>()
        // The sequence is lazy and runs entirely inside toList on the current dispatcher, so
        // selectedTimeRef is final before the launch below; it stays null when no kept time
        // matches.
        val timeData = sequence<Int> { HourSequenceProducer(dialog).run { invoke() } }
            .flatMap(HourToPairsMapper(dialog))
            .filter(TimeNotAfterFilter(minHour, minMinute))
            .mapIndexed(TimeFormatter(isSameDay, selectedHour, selectedMinute, selectedTimeRef))
            .toList()
        launch(Dispatchers.Main.immediate) {
            WheelDataSetterJob(view, timeData, selectedTimeRef, clearOnNull, dialog).run { invoke() }
        }
    }
}
