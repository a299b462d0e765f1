/*
 * Builds an AuditBody with code 2, the bean's visitId and the chosen key, and sends it through the
 * activity with a KeyAuditResultHandler. Text, index and value are not used.
 */
package com.zendenor.enterprise.ui

import com.zendenor.enterprise.entity.AuditBody
import com.zendenor.enterprise.entity.VisitorMessageBean

private class SubmitKeyAuditAction(private val bean : VisitorMessageBean, private val activity : EnterpriseMessageDetailsActivity) : (String, Int, String, String) -> Unit{
    override operator fun invoke(text: String, index: Int, key: String, value: String) {
        val body = AuditBody(2, bean.visitId, key)
        activity.sendAudit(body, KeyAuditResultHandler(activity))
    }

}
