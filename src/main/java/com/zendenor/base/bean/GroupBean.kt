package com.zendenor.base.bean

/**
 * 我加入的小组
 */
data class GroupBean(
    val avatar: String? = null,
    val list: List<GroupDataBean>? = null
)
