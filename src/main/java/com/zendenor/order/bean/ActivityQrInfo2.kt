/*
 * Wraps a scan result, with helpers that read only status.
 */
package com.zendenor.order.bean

/**
 * 扫活动签到码得到的报名信息；status 0 待核销，1 无权限，2 无数据，其他为已核销/失效（validStatusDesc）
 */
class ActivityQrInfo2(
    val status: Int? = null,
    val validStatusDesc: String? = null,
    val activityOrder: ActivityOrder? = null
) {
    /**
     * A null status matches none of the three checks.
     */
    fun isWaitUse(): Boolean = status == 0
    fun noPermission(): Boolean = status == 1
    fun noData(): Boolean = status == 2
    /**
     * True for null and for any status other than 1 and 2, e.g. 0 or 3.
     */
    fun normal(): Boolean = !noPermission() && !noData()

    /**
     * Details of the registered activity and its attendee.
     */
    class ActivityOrder(
        val activityId: String? = null,
        val cover: String? = null,
        val activityName: String? = null,
        val scopeName: String? = null,
        val sponsorName: String? = null,
        val startTime: Long? = null,
        val endTime: Long? = null,
        val address: String? = null,
        val sponsorTel: String? = null,
        val coordinate: String? = null,
        val name: String? = null,
        val phone: String? = null,
        val activityAttendeeStatusDesc: String? = null
    )
}
