/*
 * Captures a card id. When invoked with a ParkingService, it returns the unexecuted Call from
 * cardUnbind, whose response wraps a FlagBean.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

/** Builds the call that unbinds a parking card. */
internal class CardUnbindLambda(
    private val cardId: Int
) : suspend (ParkingService) -> Call<BaseData<FlagBean>> {

    override suspend operator fun invoke(service: ParkingService): Call<BaseData<FlagBean>> {
        return service.cardUnbind(cardId)
    }
}
