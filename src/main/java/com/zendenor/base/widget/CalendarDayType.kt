package com.zendenor.base.widget

/**
 * 日历中选择的是出发日还是返回日
 */
enum class CalendarDayType {
    /** 出发 */
    START,

    /** 返回 */
    BACK,
}
