package com.zendenor.entrance.entity

/**
 * 用户的认证信息（人脸录入）
 *
 * @param authType 认证类型，3 为人脸
 * @param authImg 认证图片地址
 */
data class AuthInfo(
    val authType: Int? = null,
    val authImg: String? = null
) {
    /** 已录入认证图片 */
    val isAuth: Boolean
        get() = !authImg.isNullOrBlank()
}
