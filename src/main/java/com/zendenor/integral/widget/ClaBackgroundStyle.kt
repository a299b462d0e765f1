/*
 * Gives a rounded view a corner radius from dpValue(4) and a background color taken from a color
 * resource.
 */
package com.zendenor.integral.widget

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder

import com.zendenor.integral.R
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dpValue

internal class ClaBackgroundStyle : (ClaRoundViewBuilder) -> Unit {
    override fun invoke(viewBuild: ClaRoundViewBuilder) {
        viewBuild.radius = dpValue(4).toFloat()
        viewBuild.bgColor = colorOf(R.color.base_color_E3EDF6)
    }

    companion object {
        /**
         * One shared instance; it holds no state, so every view can reuse it.
         */
        val instance = ClaBackgroundStyle()
    }
}
