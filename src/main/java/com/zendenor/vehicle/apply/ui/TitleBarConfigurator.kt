/*
 * Sets the title bar builder's title from the details screen's getTitleText result.
 */
package com.zendenor.vehicle.apply.ui

import com.zendenor.utils.ui.TitleBarBuilder

class TitleBarConfigurator(private val aty: VehicleDetailsAty) {

    fun configureTitleBar(builder: TitleBarBuilder) {
        builder.title(aty.getTitleText())
    }
}
