package com.zendenor.order.bean

/**
 * 会议分享链接
 */
class ShareUrlBean(
    val url: String? = null
)
