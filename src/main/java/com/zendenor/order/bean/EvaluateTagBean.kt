package com.zendenor.order.bean

/**
 * 评价标签
 */
class EvaluateTagBean(
    val id: Int? = null,
    val businessType: Int? = null,
    val evaluateType: Int? = null,
    val sort: Int? = null,
    val status: Int? = null,
    val type: Int? = null,
    val label: String? = null,
    val createdBy: Int? = null,
    val updatedBy: Int? = null
)
