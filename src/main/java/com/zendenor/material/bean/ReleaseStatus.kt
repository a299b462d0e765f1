/*
 * Status codes of a release application, with their icon and colour resources. Both lookups group
 * 3 and 4 together.
 */
package com.zendenor.material.bean

import com.zendenor.material.R

/**
 * 放行申请的状态：0 待审核，1 待放行（已同意），2 已放行，3 未放行（驳回或拒绝放行），4 已撤销
 */
object ReleaseStatus {
    const val WAIT = 0
    const val PROCESSING = 1
    const val RELEASED = 2
    const val NOT_RELEASED = 3
    const val CANCELLED = 4

    /**
     * Any other value, including null, 0 and 1, gets the waiting icon; for example, 4 maps to the
     * refused icon.
     */
    fun iconRes(status: Int?): Int = when (status) {
        RELEASED -> R.drawable.material_ic_status_released
        NOT_RELEASED, CANCELLED -> R.drawable.material_ic_status_refused
        else -> R.drawable.material_ic_status_wait
    }

    fun colorRes(status: Int?): Int = when (status) {
        RELEASED -> R.color.material_status_released
        NOT_RELEASED, CANCELLED -> R.color.material_status_refused
        else -> R.color.material_status_wait
    }
}
