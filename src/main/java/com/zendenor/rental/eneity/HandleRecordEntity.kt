package com.zendenor.rental.eneity

import java.io.Serializable

/**
 * 一条处理记录（发放或归还）
 *
 * @param reserveId 对应的预约id
 * @param handleTypeDesc 处理类型：发放、归还
 * @param handleAt 处理时间
 */
data class HandleRecordEntity(
    val id: String? = null,
    val reserveId: String? = null,
    val reserveByName: String? = null,
    val reserveGoodsName: String? = null,
    val reserveCount: String? = null,
    val goodsCost: Double? = null,
    val handleTypeDesc: String? = null,
    val handleAt: Long? = null
) : Serializable
