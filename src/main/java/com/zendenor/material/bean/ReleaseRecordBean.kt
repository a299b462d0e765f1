/*
 * One row of the applicant's release list, with the trip date formatted on demand.
 */
package com.zendenor.material.bean

import com.zendenor.base.utils.DateUtils

/**
 * 放行申请列表的一项
 */
data class ReleaseRecordBean(
    val id: String? = null,
    val status: Int? = null,
    val travelDate: Long? = null,
    val applyNo: String? = null,
    val companyName: String? = null,
    val contactPhone: String? = null,
    val travelUserName: String? = null,
    val inventoryContent: String? = null,
    val statusAppDesc: String? = null,
    val statusDesc: String? = null,
    val qrCodeInfo: String? = null
) {
    /**
     * Formats travelDate as a date only (yyyy-MM-dd), unlike the date-and-time text of handle
     * records.
     */
    val tripTime: String get() = DateUtils.formatDate(travelDate, "yyyy-MM-dd")

    // 已同意、等待出行放行时可出示放行码
    val waitTrip: Boolean get() = status == ReleaseStatus.PROCESSING
}
