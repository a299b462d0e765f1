package com.zendenor.meeting.ui

import android.view.View
import com.zendenor.base.widget.CommonEmptyListView
import com.zendenor.base.widget.MultipleStatusLayout

object EmptyStateRetryAction {
    fun handleStatus(status: Int, layout: MultipleStatusLayout, view: View) {
        // Only STATUS_EMPTY does anything, and only when the view is a CommonEmptyListView.
        if (status == MultipleStatusLayout.STATUS_EMPTY) {
            (view as? CommonEmptyListView<*>)?.loadData()
        }
    }
}
