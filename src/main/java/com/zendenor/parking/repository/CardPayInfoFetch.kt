/*
 * Binds a card entity id so that a ParkingService invoked in this scope returns the getCardPayInfo
 * Call for that id.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.parking.bean.CardPayInfoEntity
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

class CardPayInfoFetch(private val entityId: Int) {
    suspend operator fun ParkingService.invoke(): Call<BaseData<CardPayInfoEntity>> {
        return getCardPayInfo(entityId)
    }
}
