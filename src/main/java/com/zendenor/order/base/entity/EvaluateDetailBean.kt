package com.zendenor.order.base.entity

/**
 * 订单的评价详情
 */
class EvaluateDetailBean(
    val evaluateType: String? = null,
    val evaluateTypeDesc: String? = null,
    val contentTagList: List<String>? = null,
    val content: String? = null,
    val images: String? = null
)
