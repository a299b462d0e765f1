package com.zendenor.base.bean

/**
 * 我的积分
 *
 * @param pointTotal 积分总数
 * @param isFreeze 积分是否冻结
 * @param isCheckIn 今天是否已签到
 * @param gradleIcon 等级图标
 */
data class MyScoreBean(
    val pointTotal: Int? = null,
    val isFreeze: Boolean? = null,
    val isCheckIn: Boolean = false,
    val gradleIcon: String? = null
)
