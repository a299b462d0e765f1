/*
 * Sets the meeting detail request builder's transform to a new MeetingDetailNowTimeStamper, which
 * records the current time on the loaded bean.
 */
package com.zendenor.order.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.order.bean.MeetingRoomOrderDetailsBean

internal object MeetingDetailRequestConfigurator :
    (RequestBuilder<OrderService, BaseData<MeetingRoomOrderDetailsBean>, MeetingRoomOrderDetailsBean>) -> Unit {

    override fun invoke(requestBaseByFlow: RequestBuilder<OrderService, BaseData<MeetingRoomOrderDetailsBean>, MeetingRoomOrderDetailsBean>) {
        requestBaseByFlow.apply {
            // The stamper holds no state, so every instance behaves the same.
            transform = MeetingDetailNowTimeStamper()
        }
    }

}
