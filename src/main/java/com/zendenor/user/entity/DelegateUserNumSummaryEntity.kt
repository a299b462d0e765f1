package com.zendenor.user.entity

import com.zendenor.base.bean.DelegateEntity
import com.zendenor.user.widget.UserStatisticsData

/**
 * 用户数量统计
 */
class DelegateUserNumSummaryEntity(
    val userStatisticsData: List<UserStatisticsData>? = null,
    val delegateEntity: DelegateEntity? = null
) : MineAdapterEntity
