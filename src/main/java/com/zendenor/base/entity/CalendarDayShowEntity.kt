/*
 * One day cell in the calendar; ordering, equality and hash all key on dayTime, falling back to
 * time when dayTime is null. Hidden cells start not selectable and show empty text.
 */
package com.zendenor.base.entity

/**
 * 日历中的一天
 *
 * @param time 当天的时间戳
 * @param day 几号
 * @param week 星期几：0 为星期日
 * @param isPlaceHolder 是否占位
 * @param isHide 补齐整周的隐藏格子
 */
class CalendarDayShowEntity(
    time: Long,
    val day: Int,
    val week: Int,
    isPlaceHolder: Boolean = false,
    val isHide: Boolean = false
) : CalendarShowEntity(time, isPlaceHolder || isHide), Comparable<CalendarDayShowEntity> {

    /** 是否可选 */
    var enable: Boolean = !isHide

    /** 是否为当月第一天 */
    var isStartOfMonth: Boolean = false

    /**
     * These JvmNames are needed because isStartOfMonth's setter already compiles to
     * setStartOfMonth.
     */
    @get:JvmName("getStartOfMonthAlias")
    @set:JvmName("setStartOfMonthAlias")
    var startOfMonth: Boolean
        get() = isStartOfMonth
        set(value) {
            isStartOfMonth = value
        }

    /** 显示的文字：几号，隐藏格子不显示 */
    val showText: String
        get() = if (isHide) "" else day.toString()

    /** 按日期先后比较 */
    override fun compareTo(other: CalendarDayShowEntity): Int {
        // isHide is ignored here, so a hidden and a visible cell on the same day compare as 0.
        return (dayTime ?: time).compareTo(other.dayTime ?: other.time)
    }

    /** 同一天视为相同 */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarDayShowEntity) return false
        // Unlike compareTo, a hidden and a visible cell on the same day are unequal.
        return isHide == other.isHide && (dayTime ?: time) == (other.dayTime ?: other.time)
    }

    override fun hashCode(): Int {
        // Hashes the same two values equals compares.
        return 31 * (dayTime ?: time).hashCode() + isHide.hashCode()
    }
}
