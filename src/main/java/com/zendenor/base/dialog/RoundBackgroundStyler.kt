/*
 * Styles a round view builder with the c11 colour background and 20 dp radii on both top corners;
 * the bottom corners are not set here.
 */
package com.zendenor.base.dialog

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import com.zendenor.base.R
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dpToPx

object RoundBackgroundStyler {
    operator fun invoke(builder: ClaRoundViewBuilder) {
        builder.setBgColor(colorOf(R.color.c11))
        builder.topRightRadius = dpToPx(20).toFloat()
        builder.topLeftRadius = dpToPx(20).toFloat()
    }
}
