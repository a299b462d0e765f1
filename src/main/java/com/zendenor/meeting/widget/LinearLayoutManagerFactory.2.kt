package com.zendenor.meeting.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

private class LinearLayoutManagerFactory(private val context: Context) : () -> LinearLayoutManager {

    override fun invoke(): LinearLayoutManager {
        // Default vertical, non-reversed layout, with a new manager on every call.
        return LinearLayoutManager(context)
    }

}
