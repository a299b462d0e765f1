/*
 * Builds the day-strip adapter and, as a side effect, sets up the dialog's date RecyclerView as a
 * horizontal list with that adapter. The dialog must already contain a recDate view and supply
 * dayItemDecoration before this is called.
 */
package com.zendenor.meeting.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zendenor.meeting.R
import com.zendenor.meeting.adapter.DayAdapter

/**
 * 日期 Adapter
 *
 */
internal class DayAdapterFactory(
    private val context: Context,
    private val dialog: AuditAgreeTimeViewWithDialog,
) : ( @JvmSuppressWildcards () -> DayAdapter) {

    override fun invoke(): DayAdapter {
        // Day taps go to DayItemSelectHandler, which writes the new selection back into the same
        // dialog.
        val adapter = DayAdapter(context, DayItemSelectHandler(dialog))
        dialog.findViewById<RecyclerView>(R.id.recDate).run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            addItemDecoration(dialog.dayItemDecoration)
            this.adapter = adapter
        }
        return adapter
    }
}
