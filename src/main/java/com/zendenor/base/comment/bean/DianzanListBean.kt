package com.zendenor.base.comment.bean

/**
 * 点赞/转发的人
 */
data class DianzanListBean(
    val userId: Int? = null,
    val userName: String? = null,
    val userAvatar: String? = null,
    val durationTimeDesc: String? = null
)
