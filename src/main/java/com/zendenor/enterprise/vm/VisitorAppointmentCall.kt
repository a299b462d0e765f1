/*
 * Turns a VisitorBody into a request body and submits it through visitorAppointment on an
 * EnterpriseService receiver. Which fields go in depends on two IBaseHelper flags checked in
 * order, useCompanyAddressId2 first and then hasVisitEndTime. All three bodies use the same key
 * names and differ only in whether visitEndTime is sent and which address field fills
 * companyAddress.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.config.IBaseHelper
import com.zendenor.enterprise.entity.VisitStatusBean
import com.zendenor.enterprise.entity.VisitorBody
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

//访客预约，请求体字段随应用配置而不同
class VisitorAppointmentCall(private val body: VisitorBody) {

    suspend operator fun EnterpriseService.invoke(): Call<BaseData<VisitStatusBean>> {
        // useCompanyAddressId2 is checked first, so when both flags are true the first body is
        // built and hasVisitEndTime is never read.
        val helper = IBaseHelper
        return visitorAppointment(
            if (helper.useCompanyAddressId2()) {
                // Sends companyAddressId2 under the companyAddress key and visitTime2 as
                // visitEndTime.
                BodyBuilder.build(
                    "visitorName" to body.visitorName,
                    "visitorMobile" to body.visitorMobile,
                    "visitReason" to body.visitReason,
                    "visitTime" to body.visitTime,
                    "visitEndTime" to body.visitTime2,
                    "companyAddress" to body.companyAddressId2,
                    "visitCompany" to body.companyId,
                    "receptName" to body.receptName,
                    "receptMobile" to body.receptMobile,
                    "carNo" to body.carNo,
                )
            } else if (helper.hasVisitEndTime()) {
                // Same as the first body except that companyAddress comes from companyAddressId.
                BodyBuilder.build(
                    "visitorName" to body.visitorName,
                    "visitorMobile" to body.visitorMobile,
                    "visitReason" to body.visitReason,
                    "visitTime" to body.visitTime,
                    "visitEndTime" to body.visitTime2,
                    "companyAddress" to body.companyAddressId,
                    "visitCompany" to body.companyId,
                    "receptName" to body.receptName,
                    "receptMobile" to body.receptMobile,
                    "carNo" to body.carNo,
                )
            } else {
                // With neither flag set, visitTime2 is not sent.
                BodyBuilder.build(
                    "visitorName" to body.visitorName,
                    "visitorMobile" to body.visitorMobile,
                    "visitReason" to body.visitReason,
                    "visitTime" to body.visitTime,
                    "companyAddress" to body.companyAddressId,
                    "visitCompany" to body.companyId,
                    "receptName" to body.receptName,
                    "receptMobile" to body.receptMobile,
                    "carNo" to body.carNo
                )
            }
        )
    }
}
