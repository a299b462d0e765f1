package com.zendenor.rental.eneity

import java.io.Serializable

/**
 * 待处理（待发放、待归还）的一条预约
 *
 * @param status 1 待取货 2 待归还
 */
data class WaitHandleEntity(
    val id: String? = null,
    val goodsId: String? = null,
    val reserveGoodsName: String? = null,
    val reserveByName: String? = null,
    val contactPhone: String? = null,
    val reserveCount: Int? = null,
    val status: Int? = null,
    val statusDesc: String? = null,
    val positionName: String? = null,
    val reserveAt: Long? = null
) : Serializable
