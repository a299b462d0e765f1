/*
 * Hands back the activity's rightLayout, ignoring the FragmentActivity and TitleBarBuilder
 * arguments, so every call yields the same view instance.
 */
package com.zendenor.scaffold.ui

import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.utils.widget.AlphaRelativeLayout

import androidx.fragment.app.FragmentActivity

private class RelativeLayoutProvider(private val aty: AllServiceAty): (FragmentActivity, TitleBarBuilder)-> AlphaRelativeLayout {
    override fun invoke(fragmentActivity: FragmentActivity, titleBarBuilder: TitleBarBuilder): AlphaRelativeLayout = aty.rightLayout
}
