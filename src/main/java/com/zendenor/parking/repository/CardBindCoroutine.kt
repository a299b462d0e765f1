/*
 * Sends the plate together with the park id currently held in ParkingConfig to cardBind.
 */
package com.zendenor.parking.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.parking.config.ParkingConfig
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

suspend fun ParkingService.cardBindCoroutine(plate: String): Call<BaseData<FlagBean>> {
    // Only the park id is added here; the park name is not sent.
    val params = BodyBuilder.build("parkId" to ParkingConfig.curParkId, "plate" to plate)
    return cardBind(params)
}
