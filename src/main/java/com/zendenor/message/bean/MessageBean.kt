/*
 * Holds one in-app message as returned by the list endpoint.
 */
package com.zendenor.message.bean

import java.io.Serializable

/**
 * 站内信
 *
 * @param readFlag 0 未读，1 已读
 * @param businessId 消息关联的业务id，如公司认证记录的id
 */
data class MessageBean(
    val id: Long = 0,
    val title: String? = null,
    val content: String? = null,
    val messageType: Int = 0,
    val readFlag: Int = 0,
    val businessId: String? = null,
    val url: String? = null,
    val createdAt: Long = 0,
) : Serializable {
    /**
     * A computed property, not a constructor field, so it does not take part in equals or copy;
     * copy(readFlag = 1) is what flips it.
     */
    val isRead: Boolean
        get() = readFlag == 1
}
