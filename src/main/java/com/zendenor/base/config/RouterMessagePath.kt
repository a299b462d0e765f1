/*
 * Route paths for the message screens, plus the routed path of the message provider
 * implementation.
 */
package com.zendenor.base.config

object RouterMessagePath {
    const val MESSAGE_LIST_ATY = "/message/MessageListAty"
    const val COMMON_MESSAGE_TYPE_ATY = "/message/MessageTypeAty"
    const val COMPANY_AUTH_AUDIT_ATY = "/message/CompanyAuthAuditAty"
    const val I_MESSAGE_PROVIDER_IMPL = "/message_host/imessageproviderimpl"
}
