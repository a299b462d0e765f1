/*
 * Captures an order number and returns the unexecuted Call from getOrderDetails. Because
 * OrderDetailsBean is nullable here, the response may carry no details, and consumers must handle
 * null.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.parking.bean.OrderDetailsBean
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

/** Builds the call that loads the details of one order. */
internal class OrderDetailsLambda(
    private val orderNo: String,
) : suspend (ParkingService) -> Call<BaseData<OrderDetailsBean?>> {

    override suspend operator fun invoke(
        service: ParkingService
    ): Call<BaseData<OrderDetailsBean?>> {
        return service.getOrderDetails(orderNo)
    }
}
