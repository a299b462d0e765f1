/*
 * Builds the body for the enterprise service's audit-user call from an AuditBody and hands back
 * the Call that the service returns.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.TypeBean
import com.zendenor.enterprise.entity.AuditBody
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

internal class AuditUserLambda(private val body: AuditBody) {
    // Sends the audit message when present, otherwise the passing limit
    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<TypeBean>> {
        // Both branches send auditStatus and visitId, and a null or empty auditMsg such as ""
        // selects the passingLimit branch, so auditMsg and passingLimit never appear in the same
        // body.
        return service.auditUser(
            if (body.auditMsg.isNullOrEmpty())
                BodyBuilder.build(
                    "auditStatus" to body.auditStatus,
                    "visitId" to body.visitId,
                    "passingLimit" to body.passingLimit
                )
            else
                BodyBuilder.build(
                    "auditStatus" to body.auditStatus,
                    "visitId" to body.visitId,
                    "auditMsg" to body.auditMsg.orEmpty()
                )
        )
    }
}
