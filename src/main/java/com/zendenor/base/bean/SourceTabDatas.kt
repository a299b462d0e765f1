package com.zendenor.base.bean

/**
 * 资源分类
 */
data class SourceTabDatas(
    val id: Long? = null,
    val typeName: String? = null,
    val name: String? = null,
    val image: String? = null
)
