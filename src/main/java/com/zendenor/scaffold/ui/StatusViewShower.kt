/*
 * Adapts the builder's status-view callback to the showStatusView extension, passing null as its
 * third argument.
 */
package com.zendenor.scaffold.ui

import android.view.View
import com.zendenor.base.utils.showStatusView
import com.zendenor.base.widget.MultipleStatusLayout

object StatusViewShower {
    fun showStatus(type: Int, statusLayout: MultipleStatusLayout, view: View) {
        statusLayout.showStatusView(type, view, null)
    }
}
