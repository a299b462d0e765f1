/*
 * Opens the meeting order details page for the given order, then posts true on the order-success
 * event bus channel.
 */
package com.zendenor.meeting.utils

import android.content.Context
import com.zendenor.base.utils.RouterJump
import com.jeremyliao.liveeventbus.LiveEventBus

object MeetingEx {
    fun onBackPressed(context: Context, orderId: String, isRefresh: Boolean) {
        RouterJump.instance.launchMeetingOrderDetails(context, orderId, isRefresh)
        LiveEventBus.get<Boolean>("EVENT_BUS_MEETING_ORDER_SUCCESS").post(true)
    }
}
