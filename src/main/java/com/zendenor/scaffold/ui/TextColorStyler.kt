/*
 * Sets only the builder's text colour to the theme colour, leaving its background and radius
 * untouched.
 */
package com.zendenor.scaffold.ui

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder

import com.zendenor.base.utils.themeColor

private object TextColorStyler: (ClaRoundViewBuilder)-> Unit {
    override fun invoke(builder: ClaRoundViewBuilder) {
        builder.setTextColor(themeColor())
    }
}
