package com.zendenor.base.bean

/**
 * 小组
 */
data class GroupDataBean(
    val groupId: Long? = null,
    val groupName: String? = null,
    val groupImg: String? = null,
    val groupUser: Int? = null,
    val groupUserStatus: Int? = null,
    val groupUserStatusDesc: String? = null
)
