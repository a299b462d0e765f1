package com.zendenor.integral.bean

/**
 * 积分收支记录
 *
 * @param integral 变动的积分, 带符号, 如 "+10"
 */
class IntegralRecordEntity(
    val id: String? = null,
    val reason: String? = null,
    val integral: String? = null,
    val orderNo: String? = null,
    val createdAt: Long = 0
)

/**
 * 积分兑换订单
 */
class IntegralOrderBean(
    val id: String? = null,
    val goodsName: String? = null,
    val cover: String? = null,
    val usePoint: Int = 0,
    val createdAt: Long = 0
)
