/*
 * Acts as the status-change callback for a MultipleStatusLayout and puts the no-message text into
 * the inflated view when the empty status is shown.
 */
package com.zendenor.message.ui

import android.view.View
import android.widget.TextView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.message.R

object EmptyStateBinder : ((Int, MultipleStatusLayout, View) -> Unit) {
    override fun invoke(
        type: Int,
        layout: MultipleStatusLayout,
        view: View,
    ) {
        setEmptyText(type, layout, view)
    }

    private fun setEmptyText(
        type: Int,
        layout: MultipleStatusLayout,
        view: View,
    ) {
        // Other status types leave the view unchanged, and the ?. call does nothing when the view
        // has no tvEmptyText.
        if (type == MultipleStatusLayout.STATUS_EMPTY) {
            view.findViewById<TextView>(R.id.tvEmptyText)?.setText(R.string.no_message)
        }
    }
}
