package com.zendenor.base.adapter

import com.zendenor.base.entity.CalendarDayShowEntity

/**
 * 日历中选中的出发日和返回日，以及它们在列表中的位置（-1000表示位置未知）
 */
class CalendarShowStartOrBackEntity(
    var startDay: Pair<Int, CalendarDayShowEntity>?,
    var backDay: Pair<Int, CalendarDayShowEntity>?,
)
