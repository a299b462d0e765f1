/*
 * Configures a title bar builder for WaitForPermitAty with the activity's background colour and
 * the release-record title.
 */
package com.zendenor.material.ui

import com.zendenor.material.R
import com.zendenor.utils.ui.TitleBarBuilder

class TitleBarSetup(private val aty: WaitForPermitAty) : Function1<TitleBarBuilder, Unit> {
    override fun invoke(titleBar: TitleBarBuilder) {
        titleBar.run {
            setBgColor(aty.titleBarStyle())
            title(R.string.material_release_record)
            // Back clicks go to a TitleBarAction bound to the same activity.
            onBackClick(TitleBarAction(aty))
        }
    }
}
