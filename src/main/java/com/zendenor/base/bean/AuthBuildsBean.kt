package com.zendenor.base.bean

/**
 * 有权限的楼栋
 */
data class AuthBuildsBean(
    val buildId: Int? = null,
    val buildingNo: String? = null,
    val buildName: String? = null
)
