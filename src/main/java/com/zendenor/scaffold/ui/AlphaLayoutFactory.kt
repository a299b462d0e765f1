/*
 * Fits the activity's alphaLayout into a factory signature taking a FragmentActivity and
 * TitleBarBuilder; both arguments are ignored, so the result always comes from the stored
 * activity.
 */
package com.zendenor.scaffold.ui

import androidx.fragment.app.FragmentActivity

import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.utils.widget.AlphaRelativeLayout

internal class AlphaLayoutFactory(
    private val activity: AllMenuActivity,
) : (FragmentActivity, TitleBarBuilder) -> AlphaRelativeLayout {
    override fun invoke(fragmentActivity: FragmentActivity, titleBarBuilder: TitleBarBuilder): AlphaRelativeLayout {
        return activity.alphaLayout()
    }
}
