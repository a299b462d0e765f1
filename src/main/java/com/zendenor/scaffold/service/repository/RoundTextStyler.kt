/*
 * Callback styling a round text view's NORMAL background through BorderColorReset, which passes 0
 * as border color.
 */
package com.zendenor.scaffold.service.repository

import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView

internal object RoundTextStyler : (ClaRoundTextView) -> Unit {
    override fun invoke(tvNum: ClaRoundTextView) {
        tvNum.setClaBackground(ClaRoundStateType.NORMAL, BorderColorReset)
    }
}
