package com.zendenor.base.entity

/**
 * 活动
 *
 * @param startTime 开始时间
 * @param scopeName 活动范围
 * @param registrationStatusDesc 报名状态
 * @param isCanApply 是否可报名
 */
data class ActivityItemBean(
    val id: Long? = null,
    val activityName: String? = null,
    val cover: String? = null,
    val startTime: Long? = null,
    val scopeName: String? = null,
    val registrationStatusDesc: String? = null,
    val isCanApply: Boolean = false
)
