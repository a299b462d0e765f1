/*
 * Holds one query's paging and filter values. As a suspending function of ParkingService, it
 * returns the Call from getCardApplyList without running it, so the caller decides when the
 * request executes.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.parking.bean.ApplyRecordBean
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

/** Builds the call that loads a page of card applications. */
internal class CardApplyListLambda(
    private val page: Int,
    private val pageSize: Int,
    private val status: Int?,
    private val plateNumber: String,
    private val startTime: String,
    private val endTime: String,
) : suspend (
    ParkingService
) -> Call<BaseData<ListResponse<ApplyRecordBean>>> {

    override suspend operator fun invoke(
        service: ParkingService
    ): Call<BaseData<ListResponse<ApplyRecordBean>>> {
        // Arguments go by position, so their order must match the service method's parameters. A
        // null status is passed on unchanged.
        return service.getCardApplyList(page, pageSize, status, plateNumber, startTime, endTime)
    }
}
