/*
 * Holds an order number and, when invoked with the order service, returns the vehicle order detail
 * call for that number.
 */
package com.zendenor.order.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.order.bean.VehicleOrderDetailsBean
import retrofit2.Call

internal class VehicleOrderDetailsLambda(
    private val orderNo: String
) : suspend (OrderService) -> Call<BaseData<VehicleOrderDetailsBean>> {
    override suspend fun invoke(service: OrderService): Call<BaseData<VehicleOrderDetailsBean>> =
        service.vehicleOrderDetails(orderNo)
}
