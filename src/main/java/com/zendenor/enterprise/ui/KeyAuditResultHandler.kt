/*
 * Ignores the result flag and always passes the activity's messageId to onAuditFinished.
 */
package com.zendenor.enterprise.ui

internal class KeyAuditResultHandler(private val activity: EnterpriseMessageDetailsActivity) : (Boolean?) -> Unit{
    override operator fun invoke(flag : Boolean?) {
        activity.onAuditFinished.invoke(activity.messageId)
    }
}
