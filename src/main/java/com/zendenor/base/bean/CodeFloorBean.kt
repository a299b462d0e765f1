package com.zendenor.base.bean

/**
 * 门禁二维码楼层
 */
data class CodeFloorBean(
    val floorId: Int? = null,
    val floorName: String? = null
)
