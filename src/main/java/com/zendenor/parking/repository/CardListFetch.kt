/*
 * Lets a ParkingService be called as a function inside a CardListFetch scope, returning its
 * getCardPackage Call for the card list.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.parking.bean.CardListEntity
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

class CardListFetch {
    suspend operator fun ParkingService.invoke(): Call<BaseData<List<CardListEntity>>> {
        return getCardPackage()
    }
}
