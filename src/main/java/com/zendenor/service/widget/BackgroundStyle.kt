/*
 * Shared builder callback that gives a rounded view text color c5, a 10 dp corner radius and
 * background color c9.
 */
package com.zendenor.service.widget

import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import com.zendenor.service.R
import com.zendenor.utils.app.color
import com.zendenor.utils.app.dpValue

internal val BackgroundStyle: (builder: ClaRoundViewBuilder) -> Unit = {
    it.setTextColor(color(R.color.c5))
    it.setRadius(10.dpValue)
    it.setBgColor(color(R.color.c9))
}
