/*
 * Supplies the activity's existing titleLayout; both the FragmentActivity and TitleBarBuilder
 * arguments are ignored, so each call returns that same view.
 */
package com.zendenor.scaffold.ui

import android.widget.LinearLayout

import com.zendenor.utils.ui.TitleBarBuilder

import androidx.fragment.app.FragmentActivity

private class LayoutProvider(private val aty: AllServiceAty): (FragmentActivity, TitleBarBuilder)-> LinearLayout {
    override fun invoke(fragmentActivity: FragmentActivity, titleBarBuilder: TitleBarBuilder): LinearLayout = aty.titleLayout
}
