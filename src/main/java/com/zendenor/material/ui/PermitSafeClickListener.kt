package com.zendenor.material.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.widget.AlphaTextView

class PermitSafeClickListener(val target: View, private val aty: MaterialPermitListAty) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // The guard checks target rather than the clicked view v.
        if (clickEnable(target)) {
            val textView = (v as AlphaTextView)
            // The screen is opened from aty whatever view was clicked.
            TravelRecordListAty.start(aty)
        }
    }

}
