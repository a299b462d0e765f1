/*
 * Builds a suspend lambda that, run on a ParkingService, returns the Retrofit call for looking up
 * a plate.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.parking.bean.CarInfoEntity
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

internal fun queryByPlateCall(plate: String): suspend ParkingService.() -> Call<BaseData<CarInfoEntity>> =
    { queryByPlate(plate) }
