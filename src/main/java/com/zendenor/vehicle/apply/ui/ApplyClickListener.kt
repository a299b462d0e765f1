/*
 * Launches the vehicle apply screen with the details screen's mId and carType when clicked.
 */
package com.zendenor.vehicle.apply.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable

class ApplyClickListener(
    private val view: View,
    private val aty: VehicleDetailsAty
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The check uses the view passed to the constructor, not the clicked v.
        if (view.clickEnable()) {
            VehicleApplyAty.launcher.launch(aty, aty.mId, aty.carType)
        }
    }
}
