/*
 * An image view that shows a centred loading icon and spins it only while it is visible and
 * attached to a window. Attaching, detaching and visibility changes start or stop the spin, and
 * each start replaces the one stored animator.
 */
package com.zendenor.video.player.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.zendenor.video.player.R

internal class LoadingView(context: Context, attr: AttributeSet? = null) : AppCompatImageView(context, attr) {
    init {
        scaleType = ImageView.ScaleType.CENTER
        setImageResource(R.mipmap.video_player_ic_loading)
    }

    private var ani: ObjectAnimator? = null

    // Spins the loading icon endlessly
    private fun start() {
        // Cancelling the previous animator first keeps repeated VISIBLE calls from running two
        // rotations at once.
        ani?.cancel()
        // One full turn every 700 ms at constant speed, repeated until stopped.
        ani = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 700
        }
        ani?.start()
    }

    private fun stop() {
        ani?.end()
        ani?.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Visibility may have been set before attachment, so it is checked again here.
        if (visibility == VISIBLE) {
            start()
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            start()
        } else {
            stop()
        }
    }
}
