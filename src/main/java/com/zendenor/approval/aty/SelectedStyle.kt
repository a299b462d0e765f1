/*
 * Builder function that HandleButton registers for the SELECTED state. It uses the same radius and
 * stroke as NormalStyle, but the border and fill take the theme color.
 */
package com.zendenor.approval.aty

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import com.zendenor.base.utils.roundRadius
import com.zendenor.base.utils.strokeWidth
import com.zendenor.base.utils.themeColor

internal object SelectedStyle : (ClaRoundViewBuilder) -> Unit {
    override fun invoke(builder: ClaRoundViewBuilder) {
        builder.run {
            setRadius(roundRadius())
            setBorderWidth(strokeWidth())
            setBorderColor(themeColor())
            setBgColor(themeColor())
            // Sets the fill to one tenth opacity, so only a light theme tint shows behind the
            // text.
            setBgColorAlpha(0.1f)
        }
    }
}
