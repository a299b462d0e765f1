package com.zendenor.base.bean

/**
 * 公告
 *
 * @param formatDate 按日期分组显示的日期
 * @param textContent 纯文本内容
 */
data class AnnouncementBean(
    val id: Long? = null,
    val title: String? = null,
    val textContent: String? = null,
    val formatDate: String? = null
)
