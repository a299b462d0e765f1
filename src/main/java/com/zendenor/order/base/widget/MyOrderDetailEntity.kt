/*
 * Holds the vehicle order summary and derives display text from it: weekdays from the two times
 * and a head-count string.
 */
package com.zendenor.order.base.widget

import android.view.View
import com.blankj.utilcode.util.TimeUtils

/**
 * 用车订单的基本信息（[MyVehicleOrderDetailInfoView] 展示）
 */
class MyOrderDetailEntity(
    val startTime: Long?,
    val endTime: Long?,
    val durationDesc: String?,
    val typeDesc: String?,
    val quantity: Int?,
    val startAddress: String?,
    val arriveAddress: String?,
    val reason: String?,
    val proposer: String?,
    val phone: String?,
    val createTime: Long?,
    val useRemark: String? = null,
    val showItem: ShowItem? = null
) {
    /**
     * Empty when the time is null, so it can be bound directly.
     */
    val startWeek: String get() = startTime?.let { TimeUtils.getChineseWeek(it) } ?: ""
    val endWeek: String get() = endTime?.let { TimeUtils.getChineseWeek(it) } ?: ""
    /**
     * For example, quantity 3 gives "3人", and null gives "".
     */
    val peopleNumberText: String get() = quantity?.let { "${it}人" } ?: ""

    /** 哪些行显示 */
    class ShowItem(private val showPhone: Boolean) {
        /**
         * GONE removes the row from layout rather than leaving a gap.
         */
        fun phoneVisibility(): Int = if (showPhone) View.VISIBLE else View.GONE
    }
}
