/*
 * Factory that ignores both of its arguments and returns the stored activity's contentLayout, so
 * it can be passed where a layout-building function is expected.
 */
package com.zendenor.scaffold.ui

import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.zendenor.utils.ui.TitleBarBuilder

internal class ContentLayoutFactory(
    private val activity: AllMenuActivity,
) : (FragmentActivity, TitleBarBuilder) -> LinearLayout {
    override fun invoke(fragmentActivity: FragmentActivity, titleBarBuilder: TitleBarBuilder): LinearLayout {
        return activity.contentLayout()
    }
}
