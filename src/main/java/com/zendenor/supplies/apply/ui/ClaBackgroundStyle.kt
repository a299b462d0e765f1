/*
 * Gives a ClaRoundViewBuilder the mainColor background and 4 dp corners, converted to pixels by
 * dp2px.
 */
package com.zendenor.supplies.apply.ui

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import com.zendenor.base.utils.mainColor
import com.zendenor.utils.app.dp2px

object ClaBackgroundStyle : (ClaRoundViewBuilder) -> Unit {
    override fun invoke(builder: ClaRoundViewBuilder) {
        builder.setBgColor(mainColor())
        builder.setRadius(dp2px(4))
    }
}
