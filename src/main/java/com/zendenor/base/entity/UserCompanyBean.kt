package com.zendenor.base.entity

/**
 * 我认证的企业
 */
data class UserCompanyBean(
    val companyId: Int? = null,
    val companyName: String? = null,
    val appId: Int = 0
)
