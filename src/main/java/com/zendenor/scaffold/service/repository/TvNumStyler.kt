/*
 * Function object that styles a round text view; invoke simply delegates to applyStyle, so both
 * entry points behave identically.
 */
package com.zendenor.scaffold.service.repository

import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView

object TvNumStyler : (ClaRoundTextView) -> Unit {

    override fun invoke(tvNum: ClaRoundTextView) {
        applyStyle(tvNum)
    }

    fun applyStyle(tvNum: ClaRoundTextView) {
        // Only the normal state is styled, so other states keep whatever background they already
        // had.
        tvNum.setClaBackground(ClaRoundStateType.NORMAL, ClaBackgroundStyler)
    }

}
