package com.zendenor.topic.bean

/**
 * 反馈记录
 *
 * @param createdAt 反馈时间（毫秒）
 */
class WriteListPageBean(
    var id: Int? = null,
    var typeName: String? = null,
    var createdAt: Long? = null,
    var status: Int? = null,
    var statusDesc: String? = null
)
