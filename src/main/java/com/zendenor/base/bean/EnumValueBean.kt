package com.zendenor.base.bean

/**
 * 字典：名称列表与值列表按下标对应
 */
data class EnumValueBean(
    val dictKeyList: List<String>? = null,
    val dictValueList: List<String>? = null
)
