/*
 * Stateless singleton function that styles a round-view builder with the shared background and
 * text colours and a corner radius of dp(8).
 */
package com.zendenor.scaffold.service.repository

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder

import com.zendenor.base.utils.backgroundColor
import com.zendenor.base.utils.textColor
import com.zendenor.utils.app.dp

object ClaBackgroundStyler : (ClaRoundViewBuilder) -> Unit {

    override fun invoke(builder: ClaRoundViewBuilder) {
        builder.setBgColor(backgroundColor)
        builder.setRadius(dp(8))
        builder.setTextColor(textColor)
    }
}
