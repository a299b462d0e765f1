package com.zendenor.base.widget

/**
 * 日历选中出发日/返回日的回调，取消选中时时间为null
 */
typealias CalendarDaySelectListener = (type: CalendarDayType, time: Long?) -> Unit
