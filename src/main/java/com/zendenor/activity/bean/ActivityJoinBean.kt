package com.zendenor.activity.bean

/**
 * 报名结果：flag 为是否成功，activityId 为报名订单对应的活动
 */
data class ActivityJoinBean(
    val flag: Boolean = false,
    val activityId: String? = null
)
