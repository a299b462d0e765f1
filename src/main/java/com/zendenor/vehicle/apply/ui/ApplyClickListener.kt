package com.zendenor.vehicle.apply.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.widget.AlphaTextView

class ApplyClickListener(
    private val view: View,
    private val aty: VehicleDetailsAty
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Launching happens only when clickEnable() on the stored view returns true.
        if (view.clickEnable()) {
            v as AlphaTextView
            VehicleApplyAty.launcher.launch(aty, aty.mId, aty.carType)
        }
    }
}
