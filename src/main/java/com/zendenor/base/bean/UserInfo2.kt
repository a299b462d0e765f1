package com.zendenor.base.bean

import java.io.Serializable

/**
 * 用户信息(性别必有)
 *
 * @param isSetPass 是否已设置密码
 */
data class UserInfo2(
    val userId: Int = 0,
    val nickname: String? = null,
    val realname: String? = null,
    val phone: String? = null,
    val avatar: String? = null,
    val gender: Int = 0,
    val isSetPass: Boolean = false
) : Serializable
