/*
 * Creates the time-slot adapter, sends its selection changes to the dialog and adds the dialog's
 * whole-day header when whole-day booking is enabled.
 */
package com.zendenor.meeting.widget

import android.content.Context
import com.zendenor.meeting.adapter.TimeAdapter

/**
 * 时间 Adapter
 *
 */
internal class TimeAdapterFactory(
    private val context: Context,
    private val dialog: AuditAgreeTimeViewWithDialog
) : ( @JvmSuppressWildcards () -> TimeAdapter) {

    override fun invoke(): TimeAdapter {
        val adapter = TimeAdapter(context, TimeAdapterSelectListener(dialog))
        // 开启全天预定
        if (dialog.isWholeDayEnabled) {
            adapter.setHeaderView(dialog.wholeDayView)
        }
        // The dialog's empty view is attached but hidden at first, and it stays hidden until
        // something turns it on.
        adapter.setShowEmptyView(false)
        adapter.emptyView = dialog.emptyView
        return adapter
    }

}
