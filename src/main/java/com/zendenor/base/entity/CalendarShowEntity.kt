/*
 * Builds the day grid for one calendar month. addDays fills the month forward and then backward
 * from a given time, marks each day enabled or not, and pads the list with hidden entries so it
 * spans whole weeks. CalendarShowEntity gives subclasses a lazily derived dayTime and date.
 */
package com.zendenor.base.entity

import com.zendenor.base.utils.getDay
import com.zendenor.base.utils.getMonth
import com.zendenor.base.utils.getWeek
import com.zendenor.base.utils.toMillsNullable
import java.util.Calendar
import java.util.Date

abstract class CalendarShowEntity(
    protected val time: Long,
    val isPlaceHolder: Boolean = true
) {
    /**
     * dayTime can be null, and date then falls back to the raw time.
     */
    val dayTime by lazy(LazyThreadSafetyMode.NONE) { time.toMillsNullable("yyyy-MM-dd") }

    val date by lazy(LazyThreadSafetyMode.NONE) { Date(dayTime ?: time) }
}

/**
 * Assumes week runs from 0 to 6. For example, a first week of 3 prepends 3 hidden cells, and a
 * last week of 4 appends 2.
 */
internal fun MutableList<CalendarDayShowEntity>.addPlaceholder() {
    if (isEmpty()) {
        return
    }
    val start = first().week
    for (i in 0 until start) {
        add(0, CalendarDayShowEntity(0L, 0, 0, isHide = true))
    }
    val end = 6 - last().week
    for (i in 0 until end) {
        add(CalendarDayShowEntity(0L, 0, 0, isHide = true))
    }
}

/**
 * 往今天之前的日期: addAfter = false
 * 往今天之后的日期: addAfter = true
 */
internal fun MutableList<CalendarDayShowEntity>.addDayOfMonth(
    today: CalendarDayShowEntity,
    limitEntity: CalendarDayLimitEntity?,
    addTime: Long,
    addAfter: Boolean,
    calendar: (Long) -> Calendar
) {
    val addCalendar = calendar(addTime)
    var month = addCalendar.getMonth()
    var week = addCalendar.getWeek()
    var day = addCalendar.getDay()

    // disable is true only when no entry's dayTime equals addTime exactly. A later call therefore
    // skips addTime if an earlier call has already added it.
    val disable = this.find {
        it.dayTime != null && it.dayTime == addTime
    } == null
    var stamp = addTime
    loop@ while (true) {
        // Adds the day unless it is addTime and addTime is already in the list.
        if (stamp != addTime || disable) {
            val showEntity = CalendarDayShowEntity(stamp, day, week)
            // Days before today are always disabled. Otherwise limitEntity decides, and every day
            // is enabled when limitEntity is null.
            showEntity.enable = if (showEntity < today) {
                false
            } else {
                limitEntity?.enable(showEntity) ?: true
            }
            if (addAfter) {//向上添加: 日期越来越大
                add(showEntity)
            } else {//向下添加: 日期越来越小
                add(0, showEntity)
            }
        }

        if (addAfter) {//向上添加: 日期越来越大
            stamp += 24 * 60 * 60 * 1000
        } else {//向下添加: 日期越来越小
            stamp -= 24 * 60 * 60 * 1000
        }
        val nextCalendar = calendar(stamp)
        val monthNew = nextCalendar.getMonth()
        week = nextCalendar.getWeek()
        day = nextCalendar.getDay()
        // Stops at the first stamp outside the month. For example, starting on the 30th of a
        // 31-day month going forward adds the 30th and 31st, then breaks on the 1st.
        if (monthNew != month) {
            break@loop
        }
    }
}

internal fun MutableList<CalendarDayShowEntity>.addDays(
    today: CalendarDayShowEntity,
    time: Long,
    limitEntity: CalendarDayLimitEntity?,
    calendar: (Long) -> Calendar
) {
    //添加当月所有数据
    addDayOfMonth(today, limitEntity, time, addAfter = true, calendar)
    // This second pass finds the time already added by the forward pass, so it prepends only the
    // earlier days of the month.
    addDayOfMonth(today, limitEntity, time, addAfter = false, calendar)
    //添加占位
    addPlaceholder()
}
