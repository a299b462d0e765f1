package com.zendenor.base.bean

/**
 * 有权限的楼层
 */
data class AuthFollowssBean(
    val floorId: Int? = null,
    val floorName: String? = null,
    val actualFloor: Int? = null
)
