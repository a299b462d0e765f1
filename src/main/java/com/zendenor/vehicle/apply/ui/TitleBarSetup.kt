/*
 * Stateless helper that sets a title bar's title to the upload-mileage string resource.
 */
package com.zendenor.vehicle.apply.ui

import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.vehicle.apply.R

object TitleBarSetup {

    fun configureTitleBar(builder: TitleBarBuilder) {
        builder.setTitle(R.string.vehicle_apply_upload_mileage)
    }
}
