/*
 * Click listeners that launch a screen or submit the appointment only when clickEnable() returns
 * true. The view checked is always the one passed to the constructor, not the view that was
 * clicked. When clickEnable() returns false the click does nothing.
 */
package com.zendenor.enterprise.ui

import android.view.View
import android.widget.TextView
import com.zendenor.utils.ui.clickEnable

class SafeClickListener(private val view: View) : View.OnClickListener {
    override fun onClick(v: View) {
        if (view.clickEnable()) {
            CompanyAuthFlowAty.launch()
        }
    }
}

class SafeClickListener2(
    private val target: View,
    private val aty: VisitorAppointmentAty
) : View.OnClickListener {
    override fun onClick(clickView: View?) {
        if (target.clickEnable()) {
            // This cast throws if the clicked view is null or not a TextView, and then submit is
            // never called.
            clickView as TextView
            aty.submit()
        }
    }
}

// Opens the visitor appointment record list, ignoring clicks that come too fast
class SafeClickListener3(val clickView:View):View.OnClickListener{
    override fun onClick(v: View) {
        if(clickView.clickEnable()){
            VisitorAppointmentRecordListAty.launch()
        }
    }

}

private class SafeClickListener4(val target: View) : View.OnClickListener {

    override fun onClick(view: View) {
        if (target.clickEnable()) {
            // This cast throws unless the clicked view is a TextView. The local name hides the
            // target field.
            val target = view as TextView
            VisitorInviteRecordActivity.launch()
        }
    }
}
