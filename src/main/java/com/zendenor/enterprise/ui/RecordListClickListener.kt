/*
 * Opens the visitor appointment record list on click, unless clickEnable() on the target view
 * returns false.
 */
package com.zendenor.enterprise.ui

import android.view.View
import android.widget.TextView
import com.zendenor.utils.ui.clickEnable

class RecordListClickListener(private val targetView: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!targetView.clickEnable()) {
            return
        }
        view as TextView
        VisitorAppointmentRecordListAty.launch()
    }
}
