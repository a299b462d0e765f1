/*
 * Sets the builder's text color to the theme text color, read at the moment of invocation.
 */
package com.zendenor.scaffold.ui

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder

import com.zendenor.base.utils.themeTextColor

internal object PrimaryClaTextColorStyler : (ClaRoundViewBuilder) -> Unit {
    override fun invoke(builder: ClaRoundViewBuilder) {
        builder.setTextColor(themeTextColor())
    }
}
