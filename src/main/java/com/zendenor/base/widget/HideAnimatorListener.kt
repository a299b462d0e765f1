/*
 * When a hide animation starts, the view stops taking focus and clicks. A fading-out view
 * therefore no longer swallows touches, though its visibility is left as it is.
 */
package com.zendenor.base.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideAnimatorListener(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator?) {
        view.isFocusable = false
        view.isClickable = false
    }
}
