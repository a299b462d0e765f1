/*
 * Holds meeting check-in code details. Every field is nullable.
 */
package com.zendenor.order.bean

/**
 * 会议签到码：时间、地址、管理员联系方式与二维码（status 0 正常，1 无设备，2 失效，3 无数据）
 */
class MeetingQrDetails(
    val date: String? = null,
    val address: String? = null,
    val adminContact: String? = null,
    val qrCode: QrCode? = null
) {
    /**
     * State of the code, with the code content itself in qrCode.
     */
    class QrCode(
        val status: Int? = null,
        val statusDesc: String? = null,
        val qrCode: String? = null
    )
}
