/*
 * Sets a rounded view's drawable to a linear-gradient rectangle running through the record's
 * status colour and then the default colour twice. ScanResultBinderAlt uses it, so the tint fades
 * out over the first half and the remainder stays default.
 */
package com.zendenor.material.ui.fragment

import android.graphics.drawable.GradientDrawable
import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import com.zendenor.base.utils.defaultColor
import com.zendenor.material.bean.RecordDetailEntity
import com.zendenor.utils.app.getColor

internal class StatusBackgroundBuilderAlt(
    private val fragment: MaterialPermitDetailFragment,
    private val entity: RecordDetailEntity,
) : (ClaRoundViewBuilder) -> Unit {
    override fun invoke(it: ClaRoundViewBuilder) {
        it.setDrawable(GradientDrawable()
            .apply {
                shape = GradientDrawable.RECTANGLE
                gradientType = GradientDrawable.LINEAR_GRADIENT
                colors = intArrayOf(
                    fragment.getColor(entity.bgColorRes),
                    defaultColor(),
                    defaultColor(),
                )
            })
    }
}
