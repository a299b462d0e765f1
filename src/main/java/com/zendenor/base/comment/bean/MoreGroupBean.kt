package com.zendenor.base.comment.bean

/**
 * 更多小组
 *
 * @param groupUser 成员数
 * @param groupUserStatus 0 申请中，1 可加入，2 已入组
 */
data class MoreGroupBean(
    val groupId: String? = null,
    val groupName: String? = null,
    val groupImg: String? = null,
    val groupUser: Int? = null,
    val groupUserStatus: Int? = null
)
