/*
 * Sends a visitor invitation. The suspend extension flattens a VisitorBody into a key-value
 * request body and passes it to the service's inviteSDZH call.
 */
package com.zendenor.enterprise.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.enterprise.entity.VisitorBody
import retrofit2.Call

suspend fun EnterpriseService.inviteSDZH(
    body: VisitorBody
): Call<BaseData<FlagBean>> =
    inviteSDZH(body.let {
        // Two body keys differ from the field names: companyAddressId is sent as companyAddress
        // and companyId as visitCompany.
        BodyBuilder.build(
            "visitorName" to it.visitorName,
            "visitorMobile" to it.visitorMobile,
            "visitReason" to it.visitReason,
            "visitTime" to it.visitTime,
            "companyAddress" to it.companyAddressId,
            "visitCompany" to it.companyId,
            "passingLimit" to it.passingLimit,
            "visitorIdentity" to it.visitorIdentity,
            "carNo" to it.carNo
        )
    })
