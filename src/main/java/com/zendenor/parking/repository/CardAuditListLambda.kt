/*
 * Holds one query's paging and filter values. When invoked with a ParkingService, it returns the
 * unexecuted Call from getCardAuditList. The result type matches the apply-list query, and both
 * yield pages of ApplyRecordBean.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.parking.bean.ApplyRecordBean
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

/** Builds the call that loads a page of card audit records. */
internal class CardAuditListLambda(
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
        // Arguments go by position and must stay in the service method's parameter order.
        return service.getCardAuditList(page, pageSize, status, plateNumber, startTime, endTime)
    }
}
