package com.zendenor.meeting.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.utils.ui.clickEnable

class ConstraintClickListener(
    private val target: View,
    private val aty: MeetingRoomDetailsAty
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Unless clickEnable on target returns true, nothing runs, not even the cast below.
        if (target.clickEnable()) {
            // Fails if the clicked view is null or not the expected type
            v as ConstraintLayout
            aty.onLayoutClicked()
        }
    }
}
