/*
 * Inflates meeting_time_select_view into itself when constructed. Each bind call then attaches a
 * new MeetingTimeAdapter and a 48-column grid to the inner RecyclerView and passes it the given
 * list.
 */
package com.zendenor.meeting.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.room.bean.TimeAxisList
import com.zendenor.meeting.R
import com.zendenor.meeting.adapter.MeetingTimeAdapter

class MeeingTimeSelectView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(
    context,
    attrs
) {

    private lateinit var mAdapter: MeetingTimeAdapter
    private lateinit var timeAxisList: List<TimeAxisList>


    init {
        inflate(context, R.layout.meeting_time_select_view, this)
    }


    /**
     * Every call builds a fresh adapter and layout manager, so rebinding replaces the previous
     * ones instead of updating them. It must run before mAdapter is used, because mAdapter is
     * lateinit.
     */
    fun bind(timeAxisLists: List<TimeAxisList>) {
        timeAxisList = timeAxisLists
        findViewById<RecyclerView>(R.id.recyclerViewMeetingTime).apply {
            mAdapter = MeetingTimeAdapter(this@MeeingTimeSelectView.context)
            adapter = mAdapter
            // With default span sizes, 48 items fill one row.
            layoutManager  = GridLayoutManager(this@MeeingTimeSelectView.context, 48)
        }
        mAdapter.refreshData(timeAxisLists)
    }
}
