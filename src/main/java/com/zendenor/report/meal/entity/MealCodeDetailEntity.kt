/*
 * Holds the meal status codes and the detail shown for a scanned pickup code, and derives display
 * text and flags from the raw fields. enable is true only for status WAIT_PICKUP, which switches
 * submitText to the confirm label. For every other status, the button text is statusDesc.
 */
package com.zendenor.report.meal.entity

import com.zendenor.base.utils.DateUtils

/**
 * 报餐状态：1 待取餐，2 已取餐，3 已取消，4 已过期
 */
object MealStatus {
    const val WAIT_PICKUP = 1
    const val PICKED_UP = 2
    const val CANCELLED = 3
    const val EXPIRED = 4
}

/**
 * 取餐码详情（核销时扫码所得）
 */
data class MealCodeDetailEntity(
    val id: Int? = null,
    var hall: String? = null,
    val createdName: String? = null,
    val orgName: String? = null,
    val status: Int? = null,
    val statusDesc: String? = null,
    val time: String? = null,
    val mealTimesDesc: String? = null,
    val setMealDesc: String? = null,
    val quantity: Int? = null,
    val note: String? = null,
    val createdAt: Long? = null,
    val pickupAt: Long? = null
) {
    val enable: Boolean get() = status == MealStatus.WAIT_PICKUP
    val hasPickup: Boolean get() = status == MealStatus.PICKED_UP

    val orgText: String get() = orgName ?: ""
    /**
     * Null parts are dropped before joining. For example, hall "A", mealTimesDesc "午餐",
     * setMealDesc null and quantity 2 give "A 午餐 x2", while all null gives " x0" with a leading
     * space.
     */
    val mealInfoText: String get() = listOfNotNull(hall, mealTimesDesc, setMealDesc).joinToString(" ") + " x${quantity ?: 0}"
    val orderTimeText: String get() = time ?: ""
    val remarkText: String get() = "备注：${note ?: ""}"
    val createTimeText: String get() = DateUtils.formatDate(createdAt, "yyyy-MM-dd HH:mm:ss")
    val pickUpTimeText: String get() = "取餐时间：" + DateUtils.formatDate(pickupAt, "yyyy-MM-dd HH:mm:ss")
    /**
     * Falls back to an empty string when statusDesc is null, so a code that cannot be redeemed may
     * show an empty button label.
     */
    val submitText: String get() = if (enable) "确认核销" else (statusDesc ?: "")
}
