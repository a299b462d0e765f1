package com.zendenor.activity.ui

import android.view.View
import com.zendenor.base.widget.CommonEmptyListView
import com.zendenor.base.widget.MultipleStatusLayout

internal object StatusCallback : (Int, MultipleStatusLayout, View) -> Unit {
    override fun invoke(
        status: Int,
        layout: MultipleStatusLayout,
        view: View,
    ) {
        // Only STATUS_EMPTY has an effect, and only when the view is a CommonEmptyListView. Anything
        // else is ignored.
        if (status == MultipleStatusLayout.STATUS_EMPTY) {
            (view as? CommonEmptyListView<*>)?.loadData()
        }
    }
}
