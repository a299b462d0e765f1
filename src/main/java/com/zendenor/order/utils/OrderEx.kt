/*
 * Opens the meeting order details screen, then posts true on a success channel so observers can
 * refresh.
 */
package com.zendenor.order.utils

import android.content.Context
import com.zendenor.base.utils.RouterJump
import com.jeremyliao.liveeventbus.LiveEventBus

object OrderEx {

    /**
     * 跳转界面并发送通知刷新页面
     */
    fun onBackPressed(context: Context, orderId: String, isRefresh: Boolean) {
        RouterJump.instance.launchMeetingOrderDetails(context, orderId, isRefresh)
        // This channel key is a literal rather than a constant from OrderEvent.
        LiveEventBus.get<Boolean>("EVENT_BUS_MEETING_ORDER_SUCCESS").post(true)
    }
}
