package com.zendenor.meeting.widget

import android.content.Context
import com.zendenor.meeting.adapter.OnItemSelectedChangeListener
import com.zendenor.meeting.adapter.TimeAdapter
import com.zendenor.meeting.bean.Period
import java.util.ArrayList

private class TimeAdapterFactory(private val context: Context, private val dialog: AuditAgreeViewWithDialog) :
    () -> TimeAdapter {

    override fun invoke(): TimeAdapter {
        val timeAdapter = TimeAdapter(context, object : OnItemSelectedChangeListener {
            override fun onSelectedChange(selectTimes: ArrayList<Period>) {
                // Refreshes the whole-day button on every selection change, even when no header
                // was added.
                dialog.wholeDayView.setWholeDayBtnStatus()
                dialog.onItemTimeSelectedChangeListener?.invoke(selectTimes)
            }
        })
        // Read only when the adapter is built; a later visibility change adds no header.
        if (dialog.isWholeDayVisible) {
            timeAdapter.setHeaderView(dialog.wholeDayView)
        }

        // The empty view is set up here but stays hidden until it is enabled.
        timeAdapter.setShowEmptyView(false)
        timeAdapter.setEmptyView(dialog.emptyView)
        return timeAdapter
    }
}
