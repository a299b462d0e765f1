/*
 * Reacts to a MultipleStatusLayout state change: for state 1 it tells the custom view to load data
 * when it is a CommonEmptyListView, and does nothing otherwise.
 */
package com.zendenor.enterprise.ui

import android.view.View
import com.zendenor.base.widget.CommonEmptyListView
import com.zendenor.base.widget.MultipleStatusLayout

internal object EmptyStateCallback : (Int, MultipleStatusLayout, View) -> Unit {
    override fun invoke(state: Int, layout: MultipleStatusLayout, customView: View) {
        if (state == 1) ((customView as? CommonEmptyListView<*>)?.loadData())
    }
}
