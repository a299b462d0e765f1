/*
 * Packs an audit decision for the card with the given id into a request body and passes it to
 * cardAudit. The decision covers the status, reject reason, version and card type.
 */
package com.zendenor.parking.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.parking.vm.service.ParkingService
import retrofit2.Call

suspend fun ParkingService.cardAuditCoroutine(id: Int, auditStatus: Int, rejectReason: String, version: Int,
                                              cardType: String): Call<BaseData<FlagBean>> {
    val params = BodyBuilder.build("id" to id, "auditStatus" to auditStatus, "rejectReason" to rejectReason,
            "version" to version, "cardType" to cardType)
    return cardAudit(params)
}
