package cn.zenbevel.round.view.inf

import android.view.View
import cn.zenbevel.round.view.ClaRoundViewHelper
import cn.zenbevel.round.view.entity.ClaRoundViewBuilder

/**
 * A view whose background is drawn by a [ClaRoundViewHelper]: one rounded shape per state.
 */
interface ClaRoundViewInf {

    fun getClaRoundViewHelper(): ClaRoundViewHelper

    fun getView(): View

    /**
     * Puts the background read from the XML attributes on the view. A view with no cla_ state
     * attributes keeps the background it has.
     */
    fun initRound() {
        getClaRoundViewHelper().initRound(getView())
    }

    /**
     * Changes the look of one state (NORMAL unless given) and redraws the background. Values set
     * before, in XML or by an earlier call, stay unless the block changes them.
     */
    fun setClaBackground(
        type: ClaRoundStateType = ClaRoundStateType.NORMAL,
        builder: ClaRoundViewBuilder.() -> Unit
    ) {
        getClaRoundViewHelper().setClaBackground(getView(), type, builder)
    }
}
