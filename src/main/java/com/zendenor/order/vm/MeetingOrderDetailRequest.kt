/*
 * Configures the meeting room detail request so that its request step stamps the current time onto
 * the receiver.
 */
package com.zendenor.order.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.order.bean.MeetingRoomOrderDetailsBean

/**
 *
 * @description 会议室订单详情请求
 */
internal object MeetingOrderDetailRequest :
    (RequestBuilder<OrderService, BaseData<MeetingRoomOrderDetailsBean>, MeetingRoomOrderDetailsBean>) -> Unit {
    override fun invoke(
        requestBase: RequestBuilder<OrderService, BaseData<MeetingRoomOrderDetailsBean>, MeetingRoomOrderDetailsBean>,
    ) {
        // The lambda returns its own receiver, so the request object passes through unchanged
        // apart from nowTime being set to the current epoch milliseconds.
        requestBase.request = {
            nowTime = System.currentTimeMillis()
            this
        }
    }
}
