/*
 * Passes the card id straight to cardCanClick; no request body is built.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

suspend fun ParkingService.cardCanClickCoroutine(id: Int): Call<BaseData<FlagBean>> {
    return cardCanClick(id)
}
