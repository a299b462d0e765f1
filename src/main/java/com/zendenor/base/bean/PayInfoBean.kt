package com.zendenor.base.bean

import java.io.Serializable

/**
 * 待支付订单的展示信息
 *
 * @param countdownMillis 支付剩余时间(毫秒)
 * @param orderId 订单id
 * @param orderNo 订单编号
 * @param price 支付金额
 * @param beginTime 预定时间
 * @param roomInfo 预定的会议室
 */
data class PayInfoBean(
    val countdownMillis: Long = 0,
    val orderId: String? = null,
    val orderNo: String? = null,
    val price: Float = 0f,
    val beginTime: String = "",
    val roomInfo: String = "",
    val id: String? = null
) : Serializable {
    /** 支付剩余时间 */
    val serviceSeconds: Long get() = countdownMillis

    /** 预定时间段 */
    val timeRange: String get() = beginTime

    /** 会议名称 */
    val meetingName: String get() = roomInfo
}
