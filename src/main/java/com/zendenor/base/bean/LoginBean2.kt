package com.zendenor.base.bean

/**
 * 登录结果
 */
data class LoginBean2(
    val token: String = "",
    val userInfo: UserInfo2 = UserInfo2()
)
