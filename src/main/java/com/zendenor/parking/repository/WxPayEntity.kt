package com.zendenor.parking.repository

/**
 * 按订单号下单支付的请求体
 *
 * @param orderNo 订单编号
 * @param tradeType 支付方式：2 微信，3 支付宝
 */
data class WxPayEntity(
    val orderNo: String,
    val wxPayType: String = "APP",
    val paymentType: String = "1",
    val tradeType: Int? = null
)
