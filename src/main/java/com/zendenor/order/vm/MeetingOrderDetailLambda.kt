/*
 * Holds an order number and, when invoked with the order service, returns that service's meeting
 * room order detail call for it.
 */
package com.zendenor.order.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.order.bean.MeetingRoomOrderDetailsBean
import retrofit2.Call

/**
 *
 * @description 会议室订单详情请求
 */
internal class MeetingOrderDetailLambda(
    private val orderNo: String
) : suspend (OrderService) -> Call<BaseData<MeetingRoomOrderDetailsBean>> {
    override suspend fun invoke(service: OrderService): Call<BaseData<MeetingRoomOrderDetailsBean>> =
        service.meetingOrderDetail(orderNo)
}
