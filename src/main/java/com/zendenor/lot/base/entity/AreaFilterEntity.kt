package com.zendenor.lot.base.entity

/**
 * 区域筛选项：楼栋、楼层或门牌
 *
 * @param type 0 楼栋，1 楼层，2 门牌
 * @param select 是否选中
 */
data class AreaFilterEntity(
    val buildingId: Int? = null,
    val floorId: Int? = null,
    val doorplateId: Int? = null,
    val name: String? = null
) {
    var type: Int = 0
    var select: Boolean = false
}
