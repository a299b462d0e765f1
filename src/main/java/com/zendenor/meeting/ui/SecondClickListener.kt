/*
 * Click handler that asks the reserve activity to open its second president dialog.
 */
package com.zendenor.meeting.ui

import android.view.View
import android.widget.TextView
import com.zendenor.utils.ui.clickEnable

class SecondClickListener(
    private val target: View,
    private val aty: MeetingRoomReserveAty
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Clickability is checked on the stored target view, not on the clicked view, so a
        // disabled target blocks the dialog.
        if (!target.clickEnable()) {
            return
        }
        // The cast throws if the clicked view is not a TextView.
        view as TextView
        aty.openPresidentDialog2Of()
    }
}
