package com.zendenor.base.work.order.entity

/**
 * 工单分析: 统计数、类型占比、来源占比、平均耗时
 */
class OrderAnalysisEntity(
    val totalReportEntity: TotalReportEntity?,
    val typeList: List<OrderTypeAverageEntity>?,
    val sourceList: List<OrderTypeAverageEntity>?,
    val averageTimeList: List<OrderAverageTimeEntity>?
)
