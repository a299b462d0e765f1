package com.zendenor.scaffold.bean

import java.io.Serializable

/**
 * 完善资料后返回的用户信息
 */
data class UserPhoneBean(
    val id: Int? = null,
    val nickname: String? = null,
    val realName: String = "",
    val phone: String? = null,
    val gender: Int? = null,
) : Serializable
