package cn.zenbevel.round.view.inf

import android.view.View

/**
 * A round view whose state changes also give the alpha feedback of [ClaRoundAlphaable].
 */
interface ClaRoundStateConfigurable : ClaRoundViewInf, ClaRoundAlphaable {

    /** Call from setPressed, after super. */
    fun applyPressedState(targetView: View, pressed: Boolean) {
        applyViewPressed(targetView, pressed)
    }

    /** Call from setEnabled, after super. */
    fun applyEnabledState(targetView: View, enabled: Boolean) {
        applyViewEnabled(targetView, enabled)
    }
}
