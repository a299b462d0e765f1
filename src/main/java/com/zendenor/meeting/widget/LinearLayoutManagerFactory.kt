/*
 * Returns a new LinearLayoutManager on each call, using the default vertical, non-reversed
 * orientation.
 */
package com.zendenor.meeting.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

internal class LinearLayoutManagerFactory(
    private val context: Context
) : ( @JvmSuppressWildcards () -> LinearLayoutManager) {
    override fun invoke(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

}
