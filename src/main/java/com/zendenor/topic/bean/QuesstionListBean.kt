package com.zendenor.topic.bean

/**
 * 反馈类型
 */
class QuesstionListBean(
    var id: Int = 0,
    var name: String? = null
)
