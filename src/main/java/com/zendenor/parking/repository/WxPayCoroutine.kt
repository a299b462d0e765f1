/*
 * Sends a payment for a plate and amount to wxPay without any park fields.
 */
package com.zendenor.parking.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.PayParameters
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

suspend fun ParkingService.wxPayCoroutine(payWay: Int?, plate: String, payAmount: String): Call<BaseData<PayParameters>> {
    // payAmount stays the caller's string, and paymentType is sent as the string "1" rather than a
    // number.
    val params = BodyBuilder.build(
        "payWay" to payWay,
        "wxPayType" to "APP",
        "paymentType" to "1",
        "plate" to plate,
        "payAmount" to payAmount
    )
    return wxPay(params)
}
