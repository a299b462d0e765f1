package com.zendenor.base.bean

import java.io.Serializable

/**
 * 用户信息
 *
 * @param gender 1 男，2 女
 * @param birth 生日
 * @param isSetPass 是否已设置密码
 * @param userAuthCompanyInfo 认证的企业
 */
data class UserInfo(
    val userId: Int = 0,
    val nickname: String? = null,
    val realname: String? = null,
    val phone: String? = null,
    val avatar: String? = null,
    val gender: Int? = null,
    val birth: Long? = null,
    val isSetPass: Boolean = false,
    val userAuthCompanyInfo: UserAuthCompanyInfo? = null
) : Serializable {

    /**
     * @param auditPassCount 已审核通过的企业数
     */
    data class UserAuthCompanyInfo(
        val companyId: Int? = null,
        val companyName: String? = null,
        val auditPassCount: Int? = null
    ) : Serializable
}
