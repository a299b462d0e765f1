package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

/** Builds the call that queries the status of an order. */
internal class OrderStatusLambda(
    private val orderNo: String
) : suspend (ParkingService) -> Call<BaseData<String?>> {

    /**
     * The status is nullable, so callers must handle a response without one.
     */
    override suspend operator fun invoke(service: ParkingService): Call<BaseData<String?>> {
        return service.getOrderStatus(orderNo)
    }
}
