/*
 * Configures a TitleBarBuilder by setting its title to the apply_card string resource.
 */
package com.zendenor.parking.ui

import com.zendenor.parking.R
import com.zendenor.utils.ui.TitleBarBuilder

internal object ApplyCardAtyTitleBar : ((TitleBarBuilder) -> Unit) {

    override fun invoke(builder: TitleBarBuilder) {
        builder.setTitle(R.string.apply_card)
    }
}
