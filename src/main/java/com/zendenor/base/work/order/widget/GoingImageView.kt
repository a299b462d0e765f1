/*
 * An image that, while visible, turns once, waits a second and then turns again, tied to the host
 * lifecycle. show and hide set visibility and start or stop this cycle. The lifecycle observer
 * stops the spin on stop and reschedules it on start if the view is visible. rotateAni holds the
 * current animator so that stopRotation can end it.
 */
package com.zendenor.base.work.order.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zendenor.utils.app.findLifecycle

class GoingImageView(context: Context, attr: AttributeSet? = null) :
    AppCompatImageView(context, attr) {

    private var rotateAni: Animator? = null

    init {
        // Starts invisible, so spinning begins only after show is called.
        hide()
        // If no lifecycle is found from the context, no observer is added and the spin is not
        // paused on stop.
        findLifecycle(context)?.also {
            it.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun start() {
                    if (visibility == View.VISIBLE) {
                        show()
                    }
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun stop() {
                    stopRotation()
                }
            })
        }
    }

    private fun scheduleRotation() {
        // The visibility check when the delayed callback fires means that a hide during the 1000
        // ms wait skips the start.
        stopRotation()
        postDelayed({
            if (visibility == View.VISIBLE) {
                startRotation()
            }
        }, 1000L)
    }

    // Rotates up to 360 degrees, resuming from the current angle with a proportional duration.
    private fun startRotation() {
        // A running animator is left alone, which also absorbs extra delayed starts queued by
        // repeated show calls.
        if (rotateAni?.isRunning == true) {
            return
        }
        // A finished turn leaves the view at 360, so it is reset to 0 to make the next animation a
        // full turn instead of zero length.
        if (rotation == 360f) {
            rotation = 0f
        }
        ObjectAnimator.ofFloat(this, "rotation", 360f).apply {
            // The animator runs from the current angle to 360. Example: stopped at 90 degrees, the
            // duration is 1500*(270/360)=1125 ms, which keeps the same angular speed as a full
            // 1500 ms turn.
            duration = if (rotation == 0f) {
                ANI_DURATION
            } else {
                (ANI_DURATION * ((360f - rotation) / 360f)).toLong()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // Each finished turn queues the next one after the delay, which makes the spin
                    // repeat.
                    scheduleRotation()
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
        }.also {
            it.start()
            rotateAni = it
        }
    }

    fun stopRotation() {
        // Listeners are removed first so that end() does not fire onAnimationEnd and reschedule.
        // end() jumps the view to 360 degrees, which startRotation later resets to 0.
        rotateAni?.removeAllListeners()
        rotateAni?.end()
        rotateAni?.cancel()
    }

    fun hide() {
        visibility = View.INVISIBLE
        stopRotation()
    }

    fun show() {
        visibility = View.VISIBLE
        scheduleRotation()
    }

    companion object {
        private const val ANI_DURATION = 1500L
    }
}
