/*
 * Binds a plate string so that a ParkingService invoked in this scope returns the getParkInfo Call
 * for a list of park records.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.parking.bean.ParkInfoEntity
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

class ParkInfoFetch(private val plate: String) {
    suspend operator fun ParkingService.invoke(): Call<BaseData<List<ParkInfoEntity>>> {
        return getParkInfo(plate)
    }
}
