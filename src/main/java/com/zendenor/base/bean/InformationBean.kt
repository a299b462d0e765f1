package com.zendenor.base.bean

/**
 * 资讯
 */
data class InformationBean(
    val id: Long? = null,
    val name: String? = null,
    val cover: String? = null,
    val durationTimeDesc: String? = null,
    val browse: Int? = null
)
