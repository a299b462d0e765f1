/*
 * Holds a vehicle booking start and end in epoch milliseconds and renders them as one "MM-dd
 * HH:mm" range for the filter label.
 */
package com.zendenor.base.room.widget

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 用车筛选：用车时间
 */
data class VehicleBookTimeFilterData(
    var startTime: Long? = null,
    var endTime: Long? = null
) {
    /** 显示的时间，如 05-01 09:00-05-01 18:00；没有选择时为空 */
    fun getTimeText(): String? {
        // A null or non-positive value at either end returns null, so a half-set range shows no
        // text.
        val start = startTime?.takeIf { it > 0 } ?: return null
        val end = endTime?.takeIf { it > 0 } ?: return null
        val format = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
        return "${format.format(Date(start))}-${format.format(Date(end))}"
    }
}
