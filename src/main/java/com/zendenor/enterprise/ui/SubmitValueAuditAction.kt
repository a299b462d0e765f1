/*
 * Builds an AuditBody with code 1, the bean's visitId and the chosen value as passingLimit, and
 * sends it through the activity with a ValueAuditResultHandler. Text, index and key are not used.
 */
package com.zendenor.enterprise.ui

import com.zendenor.enterprise.entity.AuditBody
import com.zendenor.enterprise.entity.VisitorMessageBean

private class SubmitValueAuditAction(private val bean : VisitorMessageBean, private val activity : EnterpriseMessageDetailsActivity) : (String, Int, String, String) -> Unit{
    override operator fun invoke(text: String, index: Int, key: String, value: String) {
        val body = AuditBody(1, bean.visitId, passingLimit = value)
        activity.sendAudit(body, ValueAuditResultHandler(activity))
    }
}
