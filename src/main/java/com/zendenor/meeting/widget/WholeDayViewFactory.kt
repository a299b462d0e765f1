/*
 * Creates a new ReserveTimeWholeDayView on each call. TimeAdapterFactory adds the dialog's
 * wholeDayView as a header when whole-day booking is on.
 */
package com.zendenor.meeting.widget

import android.content.Context

/**
 *
 * 创建 ReserveTimeWholeDayView
 * @property context Context
 */
internal class WholeDayViewFactory(
    private val context: Context
) : ( @JvmSuppressWildcards () -> ReserveTimeWholeDayView) {
    override fun invoke(): ReserveTimeWholeDayView {
        return ReserveTimeWholeDayView(context)
    }

}
