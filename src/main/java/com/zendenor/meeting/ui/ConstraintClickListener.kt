package com.zendenor.meeting.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable

class ConstraintClickListener(
    private val target: View,
    private val aty: MeetingRoomDetailsAty
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Unless clickEnable on target returns true, nothing runs.
        if (target.clickEnable()) {
            aty.onLayoutClicked()
        }
    }
}
