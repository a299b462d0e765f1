package com.zendenor.enterprise.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable

// Opens the visitor appointment record list, ignoring clicks that come too fast
class SafeClickListener(val clickView:View):View.OnClickListener{
    override fun onClick(v: View) {
        // The gate checks clickView, not the clicked view v, so v is never consulted.
        if(clickView.clickEnable()){
            VisitorAppointmentRecordListAty.start()
        }
    }

}
