/*
 * Holds an activity registration detail. Every field is optional and defaults to null, except
 * isWaitUser, which defaults to false.
 */
package com.zendenor.order.bean

/**
 * 活动订单详情（报名信息与签到码）；isWaitUser 为待签到，此时展示 qrCodeJson 的二维码
 */
class ActivityQrInfo(
    val orderNo: String? = null,
    val orderStatusDesc: String? = null,
    val isCancel: Boolean? = null,
    val reason: String? = null,
    val activityId: String? = null,
    val cover: String? = null,
    val activityName: String? = null,
    val scopeName: String? = null,
    val sponsorName: String? = null,
    val sponsorTel: String? = null,
    val startTime: Long? = null,
    val endTime: Long? = null,
    val address: String? = null,
    val coordinate: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val createdAt: Long? = null,
    val isWaitUser: Boolean = false,
    val activityAttendeeStatusDesc: String? = null,
    val qrCodeJson: String? = null,
    val activityQrcode: ActivityQrcode? = null
) {
    /**
     * Nested object carrying only an order number, separate from the top-level orderNo.
     */
    class ActivityQrcode(
        val orderNo: String? = null
    )
}
