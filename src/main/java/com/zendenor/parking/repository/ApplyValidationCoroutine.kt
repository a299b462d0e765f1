/*
 * Builds a validation application body from the plate, phone and name plus the current park's id
 * and name, then passes it to applyValidation.
 */
package com.zendenor.parking.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.parking.config.ParkingConfig
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

suspend fun ParkingService.applyValidationCoroutine(plate: String,
                                                    phone: String, name: String): Call<BaseData<FlagBean>> {
    // Park id and name come from ParkingConfig when this runs, not from the caller.
    val params = BodyBuilder.build("parkId" to ParkingConfig.curParkId,
            "parkName" to ParkingConfig.curParkName,
            "plate" to plate, "phone" to phone, "name" to name)
    return applyValidation(params)
}
