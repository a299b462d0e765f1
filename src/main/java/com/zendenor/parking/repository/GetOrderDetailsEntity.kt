package com.zendenor.parking.repository

/**
 * 按车牌查询临停订单的请求体
 *
 * @param carNo 车牌号
 */
data class GetOrderDetailsEntity(
    val carNo: String
)
