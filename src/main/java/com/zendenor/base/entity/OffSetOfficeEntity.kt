package com.zendenor.base.entity

/**
 * 工位
 *
 * @param stationNo 工位号
 * @param settledStatus 入驻状态：2、3、4 不可选
 */
data class OffSetOfficeEntity(
    val id: String? = null,
    val stationNo: String? = null,
    val settledStatus: Int? = null,
    val settledStatusDesc: String? = null,
    val stationId: Long? = null
) {
    /** 是否选中 */
    var select: Boolean = false
}
