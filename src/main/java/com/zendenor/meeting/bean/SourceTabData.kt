package com.zendenor.meeting.bean

/**
 * 资源预定的分类
 */
data class SourceTabData(
    val id: Int = 0,
    val typeName: String = "",
)
