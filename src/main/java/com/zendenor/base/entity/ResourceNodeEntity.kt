package com.zendenor.base.entity

/**
 * 楼栋、楼层、门牌
 *
 * @param level 层级
 * @param address 地址
 * @param settledStatus 入驻状态：2、3、4 不可选
 */
data class ResourceNodeEntity(
    val id: Long,
    val name: String? = null,
    val level: Int = 0,
    val address: String? = null,
    val settledStatus: Int? = null,
    val settledStatusDesc: String? = null
)
