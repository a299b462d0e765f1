package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.parking.bean.ApplyRecordBean
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

/** Builds the call that loads the details of one card application. */
internal class CardDetailsLambda(
    private val id: String,
) : suspend (ParkingService) -> Call<BaseData<ApplyRecordBean>> {

    override suspend operator fun invoke(
        service: ParkingService
    ): Call<BaseData<ApplyRecordBean>> {
        // The id here is a String, unlike the Int card id used for unbinding; it is forwarded
        // unchanged.
        return service.getCardDetails(id)
    }
}
