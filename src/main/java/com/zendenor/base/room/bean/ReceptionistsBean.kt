package com.zendenor.base.room.bean

/**
 * 包厢的接待人员
 */
data class ReceptionistsBean(
    val name: String? = null,
    val avatar: String? = null,
    val mobile: String? = null
)
