/*
 * Builds the title-bar content for the work-order details activity: when invoked with an activity
 * and a TitleBarBuilder, it returns a horizontal wrap-content row holding three views created from
 * the stored activity.
 */
package com.zendenor.work.order.ui

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder

class TitleBarLayoutFactory(
    private val aty: WorkOrderDetailsAty,
) : Function2<FragmentActivity, TitleBarBuilder, LinearLayout> {

    override operator fun invoke(frAty: FragmentActivity, builder: TitleBarBuilder): LinearLayout {
        // The frAty and builder arguments go unused; the context and child views come from the
        // stored activity.
        val body = LinearLayout(aty.getActivityContext())
        body.orientation = LinearLayout.HORIZONTAL
        val layouts = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        body.layoutParams = layouts
        body.addView(createFirstTitleView(aty))
        body.addView(createSecondTitleView(aty))
        body.addView(createThirdTitleView(aty))
        return body
    }
}
