package com.zendenor.base.bean

/**
 * 小组成员
 */
data class UserListBean(
    val userId: Int? = null,
    val userName: String? = null,
    val userAvatar: String? = null,
    val attentionStatus: Int? = null
)
