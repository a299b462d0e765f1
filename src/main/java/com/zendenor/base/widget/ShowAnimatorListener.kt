/*
 * Drives a status view through its show animation: the view becomes visible and interactive as the
 * animation starts. When the animation ends, the layout is told which status was shown.
 */
package com.zendenor.base.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ShowAnimatorListener(
    private val view: View,
    private val layout: MultipleStatusLayout,
    private val status: Int,
) : AnimatorListenerAdapter() {
    /**
     * Visibility is set at the start, not the end, so the whole animation is seen.
     */
    override fun onAnimationStart(animation: Animator?) {
        view.visibility = View.VISIBLE
        view.isFocusable = true
        view.isClickable = true
    }

    /**
     * The layout is notified only once the animation has finished.
     */
    override fun onAnimationEnd(animation: Animator?) {
        layout.onStatusShown(status)
    }
}
