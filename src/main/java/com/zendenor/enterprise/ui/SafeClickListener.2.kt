package com.zendenor.enterprise.ui

import android.view.View
import android.widget.TextView
import com.zendenor.utils.ui.clickEnable

class SafeClickListener(
    private val target: View,
    private val aty: VisitorAppointmentAty
) : View.OnClickListener {
    override fun onClick(clickView: View?) {
        // Submits only when target.clickEnable() is true; the clicked view is not consulted for
        // that.
        if (target.clickEnable()) {
            // Throws unless the clicked view is a non-null TextView.
            clickView as TextView
            aty.submit()
        }
    }
}
