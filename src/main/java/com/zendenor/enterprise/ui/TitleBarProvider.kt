/*
 * Supplies the title bar view, building one from the invite screen only when it has no custom
 * title view and otherwise returning null.
 */
package com.zendenor.enterprise.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

private class TitleBarProvider(val activity: VisitorInviteActivity) : (FragmentActivity, TitleBarBuilder) -> View? {

    override fun invoke(fragmentActivity: FragmentActivity, titleBarBuilder: TitleBarBuilder): View? {
        return if (activity.customTitleView == null) {
            activity.createTitleView()
        } else {
            null
        }
    }
}
