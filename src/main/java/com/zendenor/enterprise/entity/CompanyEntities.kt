/*
 * Serializable beans for company authorization, with flags computed from their status codes.
 */
package com.zendenor.enterprise.entity

import java.io.Serializable

/**
 * 我可以认证的公司
 *
 * @param authStatus 0 未认证，1 审核中，2 已认证，3 被拒绝
 */
data class CompanyAuthBean(
    val companyId: Int = 0,
    val companyName: String? = null,
    val authStatus: Int = 0,
    val authStatusDesc: String? = null
) : Serializable {
    val id: Int get() = companyId
    /**
     * authStatus 3 (refused) makes all three checks false.
     */
    val isAuthed: Boolean get() = authStatus == 2
    val isAuthWaiting: Boolean get() = authStatus == 1
    fun unauthorized(): Boolean = authStatus == 0
}

/**
 * 待我审核（或已审核）的公司认证申请
 *
 * @param status 1 待审核，2 已通过，3 已拒绝
 */
data class CompanyAuthListBean(
    val id: Long = 0L,
    val status: Int = 1,
    val content: String? = null,
    val createTimestamp: Long = 0L,
    val updatedAt: Long = 0L,
    val updatedByString: String? = null
) : Serializable {
    /**
     * True only for status 1; statuses 2 and 3 both give false.
     */
    val isAuditing: Boolean get() = status == 1
}
