/*
 * Binds page and size so that a ParkingService invoked in this scope returns the getPaymentPage
 * Call for a paged list of payment records.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.parking.bean.PaymentRecordBean
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

class PaymentPageFetch(private val page: Int, private val size: Int) {
    suspend operator fun ParkingService.invoke(): Call<BaseData<ListResponse<PaymentRecordBean>>> {
        return getPaymentPage(page, size)
    }
}
