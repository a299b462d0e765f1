/*
 * One bookable time slot of a room, with its state flags and price.
 */
package com.zendenor.meeting.bean

import java.io.Serializable

/**
 * 会议室可预定的一个时段，时间为毫秒
 */
data class Period(
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val isEnable: Boolean = true,
    val isBooked: Boolean = false,
    val isExpired: Boolean = false,
    val isFree: Boolean = false,
    val price: String? = null,
) : Serializable {
    /**
     * Mutable UI state, kept out of equals and hashCode, so two slots still compare equal when
     * only their selection differs.
     */
    var isSelected: Boolean = false

    /** 可预定：可用、未被预定且未过期 */
    val isCanBook: Boolean
        get() = isEnable && !isBooked && !isExpired
}
