package com.zendenor.base.bean

/**
 * 资讯分类
 */
data class DisCoveryTabData(
    val id: Long? = null,
    val name: String? = null
)
