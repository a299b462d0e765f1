package com.zendenor.integral.ui

import android.view.View
import com.zendenor.base.widget.CommonEmptyListView
import com.zendenor.base.widget.MultipleStatusLayout

private object EmptyRetryHandler : Function3<Int, MultipleStatusLayout, View, Unit> {
    override fun invoke(status: Int, layout: MultipleStatusLayout, view: View) {
        // Only STATUS_EMPTY acts; other statuses and non-CommonEmptyListView views do nothing.
        if (status == MultipleStatusLayout.STATUS_EMPTY) (view as? CommonEmptyListView<*>)?.loadData()
    }
}
