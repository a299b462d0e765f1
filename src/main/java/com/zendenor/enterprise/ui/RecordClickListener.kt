/*
 * Opens the visitor invite record screen on click, but only when clickEnable accepts the stored
 * target view.
 */
package com.zendenor.enterprise.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable

class RecordClickListener(private val target: View) : View.OnClickListener {
    override fun onClick(view: View) {
        if (clickEnable(target)) {
            VisitorInviteRecordActivity.launch()
        }
    }
}
