/*
 * Detail of one release application. The Boolean flags and resource getters are recomputed from
 * status on each read. A null or unrecognised status leaves all four flags false and falls back to
 * the waiting icon and colour.
 */
package com.zendenor.material.bean

import com.zendenor.base.utils.DateUtils

/**
 * 放行申请详情
 */
data class RecordDetailEntity(
    val id: String? = null,
    val status: Int? = null,
    val statusAppDesc: String? = null,
    val statusWebDesc: String? = null,
    val travelDate: Long? = null,
    val travelUserName: String? = null,
    val contactPhone: String? = null,
    val companyName: String? = null,
    val applyReason: String? = null,
    val inventoryContent: String? = null,
    val inventoryAnnexs: String? = null,
    val releaseSite: String? = null,
    val handleAt: Long? = null,
    val handleRemark: String? = null,
    val qrCodeInfo: String? = null
) {
    val isWait: Boolean get() = status == ReleaseStatus.WAIT
    val processing: Boolean get() = status == ReleaseStatus.PROCESSING
    val hasReleased: Boolean get() = status == ReleaseStatus.RELEASED
    /**
     * Both not-released (3) and cancelled (4) count as not released.
     */
    val notReleased: Boolean get() = status == ReleaseStatus.NOT_RELEASED || status == ReleaseStatus.CANCELLED

    val travelDateText: String get() = DateUtils.formatDate(travelDate, "yyyy-MM-dd")
    val handleAtText: String get() = DateUtils.formatDate(handleAt, "yyyy-MM-dd HH:mm:ss")
    /**
     * Same yyyy-MM-dd text as travelDateText.
     */
    val tripTime: String get() = travelDateText

    val statusIconRes: Int get() = ReleaseStatus.iconRes(status)
    val bgColorRes: Int get() = ReleaseStatus.colorRes(status)
}
