package com.zendenor.order.bean

/**
 * 取消原因
 */
class CancelReasonBean(
    val id: Int? = null,
    val content: String = ""
)
