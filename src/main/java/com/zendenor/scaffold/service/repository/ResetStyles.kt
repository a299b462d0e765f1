/*
 * ResetNameStyle returns PrimaryTextColorApplier from both getters; ResetNumStyle returns
 * TvNumStyler from instance and RoundTextStyler from style.
 */
package com.zendenor.scaffold.service.repository

import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundTextView

/**
 * 简洁样式下Sbp首页按钮名称的样式
 */
object ResetNameStyle {
    val instance: (TextView) -> Unit
        get() = PrimaryTextColorApplier

    val style: (TextView) -> Unit
        get() = PrimaryTextColorApplier
}

/**
 * 简洁样式下Sbp首页按钮数量的样式
 */
object ResetNumStyle {
    val instance: (ClaRoundTextView) -> Unit
        get() = TvNumStyler

    val style: (ClaRoundTextView) -> Unit
        get() = RoundTextStyler
}
