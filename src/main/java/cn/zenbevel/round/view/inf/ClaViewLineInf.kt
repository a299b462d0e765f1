package cn.zenbevel.round.view.inf

import android.view.View
import cn.zenbevel.round.view.ClaRoundViewHelper
import cn.zenbevel.round.view.entity.ClaLineBuilder

/**
 * A view that draws divider lines kept by its [ClaRoundViewHelper].
 */
interface ClaViewLineInf {

    fun getClaRoundViewHelper(): ClaRoundViewHelper

    fun getView(): View

    /**
     * Changes the current lines (values not touched by the block stay) and redraws.
     */
    fun resetClaLine(block: ClaLineBuilder.() -> Unit) {
        getClaRoundViewHelper().resetClaLine(getView(), block)
    }
}
