package com.zendenor.user.widget

/**
 * 统计数据项：数量、标题与点击动作
 */
class UserStatisticsData(
    val value: String?,
    val title: String,
    val action: (() -> Unit)? = null
)
