/*
 * Submits the appointment form on click, but only when clickEnable() on the target view allows it,
 * and the clicked view must be a TextView.
 */
package com.zendenor.enterprise.ui

import android.view.View
import android.widget.TextView
import com.zendenor.utils.ui.clickEnable

class ViewClickListener(private val targetView: View, private val aty: VisitorAppointmentCyAty) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        if (!targetView.clickEnable()) {
            return
        }

        view as TextView
        aty.submitAppointment()
    }
}
