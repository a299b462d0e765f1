/*
 * Applies the theme text color to a round-view builder, the same color the primary styler uses.
 */
package com.zendenor.scaffold.ui

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder

import com.zendenor.base.utils.themeTextColor

internal object SecondaryClaTextColorStyler : (ClaRoundViewBuilder) -> Unit {
    override fun invoke(builder: ClaRoundViewBuilder) {
        builder.setTextColor(themeTextColor())
    }
}
