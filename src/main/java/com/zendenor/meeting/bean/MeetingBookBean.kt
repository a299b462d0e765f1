/*
 * The booking response: the order id, its status and the payment parameters.
 */
package com.zendenor.meeting.bean

import com.zendenor.base.bean.PayParameters
import java.io.Serializable

/**
 * 会议室预定结果；[orderStatus]不大于0为待审核
 */
data class MeetingBookBean(
    val id: String? = null,
    val orderStatus: Int? = null,
    var payParameters: PayParameters = PayParameters(),
) : Serializable {
    /** 预定时段的文案，页面上填写 */
    var reserveTimeRange: String? = null

    /**
     * A null orderStatus counts as 0, so null, zero and negative values all mean the booking waits
     * for audit.
     */
    fun waitAuditStatus(): Boolean = (orderStatus ?: 0) <= 0
}
