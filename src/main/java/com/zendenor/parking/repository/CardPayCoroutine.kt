/*
 * Sends a card payment to cardPay, keyed by the entity's park id and id and using the chosen
 * charge type.
 */
package com.zendenor.parking.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.PayParameters
import com.zendenor.parking.bean.CardPayInfoEntity
import com.zendenor.parking.bean.ChargeInfo
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

suspend fun ParkingService.cardPayCoroutine(entity: CardPayInfoEntity, chargeInfo: ChargeInfo,
                                            payWay: Int?): Call<BaseData<PayParameters>> {
    // payWay may be null and is passed as given. wxPayType and paymentType are fixed, and
    // paymentType is the number 2 where wxPayCoroutine sends the string "1".
    val params = BodyBuilder.build(
            "parkId" to entity.parkId,
            "businessId" to entity.id,
            "chargeType" to chargeInfo.chargeType,
            "opsType" to entity.opsType,
            "payWay" to payWay,
            "wxPayType" to "APP",
            "paymentType" to 2)
    return cardPay(params)
}
