/*
 * Stores a tapped day on the dialog and notifies the dialog's listener, but only when the tapped
 * position differs from the current selection.
 */
package com.zendenor.meeting.widget

import com.blankj.utilcode.util.TimeUtils
import com.zendenor.meeting.bean.DayBean

/**
 * 日期选择改变Handler
 *
 */
internal class DayItemSelectHandler(
    private val dialog: AuditAgreeTimeViewWithDialog
) : (DayBean, Int) -> Unit {

    override fun invoke(day: DayBean, position: Int) {
        // 如果不是选中的item，就刷新
        if (dialog.selectedDayIndex == position)
            return
        dialog.selectedDayIndex = position
        // day.day is read as epoch milliseconds and converted to a Date.
        dialog.selectedDayData = TimeUtils.millis2Date(day.day)
        dialog.onDayItemSelectedChangeListener?.invoke(day)
    }
}
