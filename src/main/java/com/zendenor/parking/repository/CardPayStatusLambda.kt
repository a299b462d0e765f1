/*
 * Captures an order number and pay type. When invoked, it returns the unexecuted Call from
 * cardPayStatus, whose response carries the status as a String.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

/** Builds the call that queries the card payment status. */
internal class CardPayStatusLambda(
    private val orderNo: String,
    private val payType: Int
) : suspend (ParkingService) -> Call<BaseData<String>> {

    override suspend operator fun invoke(service: ParkingService): Call<BaseData<String>> {
        return service.cardPayStatus(orderNo, payType)
    }
}
