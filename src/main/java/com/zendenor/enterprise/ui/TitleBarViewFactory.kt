/*
 * Supplies a custom title-bar view only while the activity has no selected address, ignoring both
 * the host and the builder it receives.
 */
package com.zendenor.enterprise.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

// (FragmentActivity, TitleBarBuilder) -> View?
internal class TitleBarViewFactory(
    private val activity: VisitorInviteActivity2
) : (FragmentActivity, TitleBarBuilder) -> View? {
    override fun invoke(host: FragmentActivity, builder: TitleBarBuilder): View? {
        return if (activity.selectedAddress == null) {
            VisitorInviteActivity2.buildAddressTitleView(activity)
        } else {
            // Once an address is selected, no custom view is supplied for this call.
            null
        }
    }
}
