package com.zendenor.message.bean

/**
 * 公司认证申请详情
 *
 * @param status 1 待审核，2 已认证，3 已拒绝
 */
data class CompanyAuthDetailsMessage(
    val id: Long = 0,
    val status: Int = 0,
    val statusDesc: String? = null,
    val realName: String? = null,
    val phone: String? = null,
    val companyName: String? = null,
    val updatedByName: String? = null,
    val createdAt: Long = 0,
)
