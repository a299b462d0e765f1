package com.zendenor.base.bean

/**
 * 小组主页信息
 */
data class GroupUserBean(
    val groupId: Long? = null,
    val groupName: String? = null,
    val groupImg: String? = null,
    val groupUser: Int? = null,
    val groupUserStatus: Int? = null,
    val groupRemark: String? = null,
    val groupRule: String? = null,
    val groupLeaderAvatar: String? = null
)
