/*
 * Binds a workstation apply order id and, given an OrderService, builds the Retrofit Call that
 * loads that order's detail.
 */
package com.zendenor.order.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.order.bean.WorkStationOrderDetailBean
import retrofit2.Call

/*加载网络数据方式*/
internal class WorkStationDetailFetch(
    private val orderId: String
) : suspend (OrderService) -> Call<BaseData<WorkStationOrderDetailBean>> {

    override suspend fun invoke(service: OrderService): Call<BaseData<WorkStationOrderDetailBean>> {
        return service.loadWorkStationApplyOrderDetail(orderId)
    }

}
