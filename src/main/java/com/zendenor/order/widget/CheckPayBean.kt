package com.zendenor.order.widget

/**
 * 待支付订单的支付信息
 */
class CheckPayBean(
    val id: String,
    val orderStatus: Int?,
    val orderNo: String?,
    val countDownTime: Long,
    val payAmount: String?,
    val reservationTime: String?,
    val roomName: String?
)
