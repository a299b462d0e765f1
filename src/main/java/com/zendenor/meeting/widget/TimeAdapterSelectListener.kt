/*
 * Handles time-slot selection changes by first updating the whole-day button state and then
 * passing the selected periods to the dialog's optional listener.
 */
package com.zendenor.meeting.widget

import com.zendenor.meeting.adapter.OnItemSelectedChangeListener
import com.zendenor.meeting.bean.Period

/**
 * 时间选择改变监听
 *
 * @property dialog AuditAgreeTimeViewWithDialog
 */
internal class TimeAdapterSelectListener(
    private val dialog: AuditAgreeTimeViewWithDialog
) : OnItemSelectedChangeListener {
    override fun onSelectedChange(
        selectTimes: ArrayList<Period>
    ) {
        dialog.wholeDayView.setWholeDayBtnStatus()
        // If the listener is null, only the button state is updated.
        dialog.onItemTimeSelectedChangeListener?.invoke(selectTimes)
    }
}
