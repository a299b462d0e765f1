package com.zendenor.enterprise.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

class TitleBarViewProvider(private val activity: VisitorInviteSDZHActivity) :
    (FragmentActivity, TitleBarBuilder) -> View? {
    // The right-hand title bar view is only shown while no visit record bean is set.
    override fun invoke(host: FragmentActivity, builder: TitleBarBuilder): View? {
        // Checked on each call, so the result tracks the current bean rather than its value at
        // construction.
        return if (VisitorInviteSDZHActivity.getVisitRecordBeanOf(activity) == null) {
            VisitorInviteSDZHActivity.getRightTextViewOf(activity)
        } else {
            null
        }
    }
}
