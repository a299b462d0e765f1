/*
 * Animates a view's height between 0 and realHeight through an ObjectAnimator that drives the
 * aniHeight property on this object. The view is held weakly, and each hide or show cancels the
 * previous animator, so only one runs. With willGone, hide ends by setting GONE and show begins by
 * setting VISIBLE, and a call is skipped if the view already has that visibility. After destroy,
 * both return null.
 */
package com.zendenor.base.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import com.zendenor.utils.ui.unDisplayViewSize
import java.lang.ref.WeakReference

class HeightAni(
    view: View,
    private val aniDuration: Long = ANI_DURATION,
    private val realHeight: Int = unDisplayViewSize(view)[1],
    private val willGone: Boolean = true,
) {

    companion object {
        private const val ANI_DURATION: Long = 200
    }

    private val viewRef: WeakReference<View> = WeakReference(view)
    private var animator: Animator? = null

    fun destroy() {
        animator?.cancel()
        viewRef.clear()
    }

    // Public accessors are required: ObjectAnimator drives "aniHeight" by reflection.
    var aniHeight: Int
        get() {
            // A layout height of 0 falls back to the measured height, while negative layout
            // constants such as WRAP_CONTENT (-2) are returned unchanged.
            var height = viewRef.get()?.layoutParams?.height ?: 0
            if (height == 0) {
                height = viewRef.get()?.height ?: 0
            }
            return height
        }
        set(height) {
            viewRef.get()?.let {
                val layoutParams = it.layoutParams
                // Reassigning layoutParams makes the view request a new layout with the new
                // height.
                layoutParams.height = height
                it.layoutParams = layoutParams
            }
        }

    fun hide(): View? {
        return viewRef.get()?.apply {
            if (visibility == View.GONE && willGone) {
                return@apply
            }
            animator?.cancel()
            // With one value, the animator reads the start height from the aniHeight getter when
            // it starts.
            animator = ObjectAnimator.ofInt(this@HeightAni, "aniHeight", 0).apply {
                duration = aniDuration
                interpolator = AccelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (willGone) {
                            visibility = View.GONE
                        }
                    }
                })
                start()
            }
        }
    }

    fun show(force: Boolean = true, dur: Long = aniDuration): View? {
        return viewRef.get()?.apply {
            if (visibility == View.VISIBLE && willGone) {
                return@apply
            }
            // Without force, only a non-negative height that differs from realHeight animates:
            // with realHeight 300, a height of 120 restarts from 0 to 300, while 300 or -2 does
            // nothing.
            if (force || (aniHeight >= 0 && aniHeight != realHeight)) {
                aniHeight = 0
                animator?.cancel()
                animator = ObjectAnimator.ofInt(this@HeightAni, "aniHeight", realHeight).apply {
                    duration = dur
                    interpolator = AccelerateInterpolator()
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            if (willGone) {
                                visibility = View.VISIBLE
                            }
                        }
                    })
                    start()
                }
            }
        }
    }
}

/**
 * 与 [HeightAni] 相同
 */
typealias HeightAni2 = HeightAni
