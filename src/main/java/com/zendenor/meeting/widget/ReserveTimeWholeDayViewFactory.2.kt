package com.zendenor.meeting.widget

import android.content.Context

private class ReserveTimeWholeDayViewFactory(private val context: Context) : () -> ReserveTimeWholeDayView {

    /**
     * Returns a new view on every call, so callers must keep one instance.
     */
    override fun invoke(): ReserveTimeWholeDayView {
        return ReserveTimeWholeDayView(context)
    }

}
