/*
 * Handles a car-type pick: stores the matching list entry's value as the type id, shows a tip for
 * the long-distance label, and writes the label into tvCarTypeValue.
 */
package com.zendenor.vehicle.apply.ui

import android.widget.TextView
import com.zendenor.base.bean.EnumBean
import com.zendenor.utils.app.showTip
import com.zendenor.vehicle.apply.R

internal class CarTypeSelectCallback(val aty: VehicleApplyAty, val list: List<EnumBean>) : (String, Int) -> Unit {
    override fun invoke(text: String, id: Int) {
        selectCarType(text, id)
    }

    private fun selectCarType(text: String, id: Int) {
        val type = list.getOrNull(id)
        // An out-of-range id gives null, so the stored id becomes the string "null".
        aty.setCarTypeId(type?.value.toString())
        if (text == "长途用车") {
            showTip("长途用车，请走线下纸质流程", "", 1)
        }
        aty.findViewById<TextView>(R.id.tvCarTypeValue).text = text
    }


}
