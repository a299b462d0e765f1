/*
 * Builder function that HandleButton passes without a state. It draws a rounded outline from the
 * shared radius, stroke width and line color, and sets no fill.
 */
package com.zendenor.approval.aty

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import com.zendenor.base.utils.lineColor
import com.zendenor.base.utils.roundRadius
import com.zendenor.base.utils.strokeWidth

internal object NormalStyle : (ClaRoundViewBuilder) -> Unit {
    override fun invoke(builder: ClaRoundViewBuilder) {
        builder.run {
            setRadius(roundRadius())
            setBorderWidth(strokeWidth())
            setBorderColor(lineColor())
        }
    }
}
