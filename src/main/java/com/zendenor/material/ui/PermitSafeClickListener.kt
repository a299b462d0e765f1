/*
 * Opens the travel record list from the permit list activity on click, but only when
 * clickEnable(target) returns true.
 */
package com.zendenor.material.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable

class PermitSafeClickListener(val target: View, private val aty: MaterialPermitListAty) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // The gate checks the stored target view, not the clicked view v.
        if (clickEnable(target)) {
            TravelRecordListAty.start(aty)
        }
    }

}
