/*
 * View that draws nothing of its own: it only hands the FilterEntity it was given, or a fresh one,
 * to the filter host, and clears the booking-time field on reset.
 */
package com.zendenor.vehicle.apply.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zendenor.base.room.widget.FilterEntity
import com.zendenor.base.room.widget.MeetingBaseFilterView

/**
 * 时间筛选：时间由日历弹窗选择，这里只保存在共用的[filterEntity]中
 */
class VehicleApplyChooseTimeFilterView(
    context: Context,
    attrs: AttributeSet? = null,
    private val filterEntity: FilterEntity = FilterEntity()
) : View(context, attrs), MeetingBaseFilterView {

    override fun reset() {
        // Only the booking time is cleared; other fields of the shared entity keep their values.
        filterEntity.vehicleBookTimeFilterData = null
    }

    override fun filterData(): FilterEntity = filterEntity
}
