/*
 * Binds a meeting order id and, given an OrderService, returns the getMeetingOrderDetail2 Retrofit
 * Call for it.
 */
package com.zendenor.order.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.order.bean.MeetingRoomOrderDetailsBean
import retrofit2.Call

internal class MeetingOrderDetailFetch(
    private val orderId: String
) : suspend (OrderService) -> Call<BaseData<MeetingRoomOrderDetailsBean>> {

    override suspend fun invoke(service: OrderService): Call<BaseData<MeetingRoomOrderDetailsBean>> {
        return service.getMeetingOrderDetail2(orderId)
    }

}
