package com.zendenor.base.entity

/**
 * 工作地点
 *
 * @param location 地点名称
 * @param doorplateId 门牌 id
 * @param stationNo 工位号
 */
data class WorkLocationEntity(
    val location: String? = null,
    val buildingId: Long? = null,
    val floorId: Long? = null,
    val doorplateId: Long? = null,
    val stationNo: String? = null
)
