package com.zendenor.base.bean

/**
 * 楼栋的楼层列表和默认楼层
 */
data class DefaultBean(
    val default: CodeFloorBean? = null,
    val list: MutableList<CodeFloorBean>? = null
)
