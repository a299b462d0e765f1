/*
 * Binds page, size, type and query so that a ParkingService invoked in this scope passes all four,
 * in that order, to getPaymentPageV2 and returns its paged Call of payment records.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.parking.bean.PaymentRecordBean
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

class PaymentPageV2Fetch(
    private val page: Int,
    private val size: Int,
    private val type: Int,
    private val query: String,
) {
    suspend operator fun ParkingService.invoke(): Call<BaseData<ListResponse<PaymentRecordBean>>> {
        return getPaymentPageV2(page, size, type, query)
    }
}
