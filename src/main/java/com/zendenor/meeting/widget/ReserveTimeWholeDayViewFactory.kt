/*
 * Each invoke call builds a new ReserveTimeWholeDayView from the stored Context, so callers can
 * use this as a function.
 */
package com.zendenor.meeting.widget

import android.content.Context

internal class ReserveTimeWholeDayViewFactory(private val context: Context):()-> ReserveTimeWholeDayView {
    override fun invoke(): ReserveTimeWholeDayView {
        return ReserveTimeWholeDayView(context)
    }
}
