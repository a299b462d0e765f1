package com.zendenor.parking.repository

/**
 * 按车牌下单支付临停费用的请求体
 *
 * @param plate 车牌号
 * @param tradeType 支付方式：2 微信，3 支付宝
 * @param payAmount 支付金额，为空时按当前费用
 */
data class WxPayWithPlateEntity(
    val plate: String,
    val tradeType: Int? = null,
    val payAmount: String? = null,
    val wxPayType: String = "APP",
    val paymentType: String = "1"
)
