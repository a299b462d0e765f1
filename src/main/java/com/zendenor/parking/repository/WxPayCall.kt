/*
 * Builds a suspend lambda that, run on a ParkingService, sends an order's payment request through
 * wxPay and returns its Retrofit call.
 */
package com.zendenor.parking.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.PayParameters
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

/**
 * payWay may be null and is handed to BodyBuilder.build as is; wxPayType and paymentType are fixed
 * for every order.
 */
internal fun wxPayCall(orderNo: String, payWay: Int?): suspend ParkingService.() -> Call<BaseData<PayParameters>> =
    {
        wxPay(
            BodyBuilder.build(
                "orderNo" to orderNo,
                "payWay" to payWay,
                "wxPayType" to "APP",
                "paymentType" to "1"
            )
        )
    }
