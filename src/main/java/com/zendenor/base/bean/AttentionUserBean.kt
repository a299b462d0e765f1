package com.zendenor.base.bean

/**
 * 关注/粉丝用户
 *
 * @param releaseSum 发布数
 * @param attentionSum 关注数
 * @param fanSum 粉丝数
 */
data class AttentionUserBean(
    val uid: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val attentionStatus: Int? = null,
    val releaseSum: Int? = null,
    val attentionSum: Int? = null,
    val fanSum: Int? = null
)
