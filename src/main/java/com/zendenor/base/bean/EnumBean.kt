package com.zendenor.base.bean

/**
 * 字典项
 */
data class EnumBean(
    val label: String = "",
    val value: Int? = null
)
