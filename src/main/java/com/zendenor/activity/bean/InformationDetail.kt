package com.zendenor.activity.bean

/**
 * 资讯详情
 */
data class InformationDetail(
    val id: Long? = null,
    val name: String? = null,
    val updateTime: Long? = null,
    val browse: Int? = null,
    val descriptionHtml: String? = null
)
