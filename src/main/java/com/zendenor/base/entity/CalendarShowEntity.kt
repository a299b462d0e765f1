package com.zendenor.base.entity

import com.zendenor.base.utils.toMillsNullable
import java.util.Date

abstract class CalendarShowEntity(
    protected val time: Long,
    val isPlaceHolder: Boolean = true
) {
    val dayTime by lazy(LazyThreadSafetyMode.NONE) { time.toMillsNullable("yyyy-MM-dd") }

    /**
     * Falls back to the raw time when dayTime is null.
     */
    val date by lazy(LazyThreadSafetyMode.NONE) { Date(dayTime ?: time) }
}
