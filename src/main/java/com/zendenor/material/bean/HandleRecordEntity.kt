/*
 * Read-only row of the handled-release and travel record lists. Its display values are derived
 * from status and handleAt on every access.
 */
package com.zendenor.material.bean

import com.zendenor.base.utils.DateUtils

/**
 * 放行处理记录 / 出行记录的一项
 */
data class HandleRecordEntity(
    val id: String? = null,
    val releaseId: String? = null,
    val status: Int? = null,
    val statusAppDesc: String? = null,
    val statusWebDesc: String? = null,
    val companyName: String? = null,
    val travelUserName: String? = null,
    val releaseSite: String? = null,
    val handleAt: Long? = null,
    val handleRemark: String? = null
) {
    val hasRelease: Boolean get() = status == ReleaseStatus.RELEASED
    val handleAtText: String get() = DateUtils.formatDate(handleAt, "yyyy-MM-dd HH:mm:ss")
    val statusIcon: Int get() = ReleaseStatus.iconRes(status)
    /**
     * Uses the same mapping as statusIcon, so status 2 gives the released icon in both.
     */
    val travelStatusIcon: Int get() = ReleaseStatus.iconRes(status)
}
