/*
 * Shows a remaining-slots count and a row of avatars, and hides itself when no avatars are given.
 * Drawing the avatars is deferred to a GlobalLayoutListener kept in a view tag under the same key
 * that listener clears. Each bind therefore replaces the previous pending listener instead of
 * stacking them.
 */
package com.zendenor.activity.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.activity.R
import kotlinx.android.synthetic.main.widget_participants.view.*

class ParticipantsView : ConstraintLayout {

    constructor(context: Context, attr: AttributeSet? = null)
            : super(context, attr) {
        inflate(context, R.layout.widget_participants, this)
    }

    fun bind(remainNum: Int, avatar: List<String>?) {
        visibility = if (avatar.isNullOrEmpty()) View.GONE else View.VISIBLE
        // A null or empty list hides the whole view and skips all further work.
        if (visibility == View.GONE) return

        tvNum.visibility = if (remainNum > 0) View.VISIBLE else View.GONE

        tvNum.text = "剩余 $remainNum 个名额"

        // A listener left over from an earlier bind that never got a usable layout is removed
        // first, so older avatars can't overwrite newer ones.
        val listener: ViewTreeObserver.OnGlobalLayoutListener? =
            getTag(com.zendenor.utils.R.id.global_layout_listener) as? ViewTreeObserver.OnGlobalLayoutListener
        listener?.also {
            viewTreeObserver.removeOnGlobalLayoutListener(it)
            setTag(com.zendenor.utils.R.id.global_layout_listener, null)
        }
        val globalLayoutListener = GlobalLayoutListener(this, this, avatar)
        setTag(com.zendenor.utils.R.id.global_layout_listener, globalLayoutListener)
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // Dispatching at once lets an already laid-out view show its avatars immediately, while a
        // zero-width view keeps the listener until a real layout.
        viewTreeObserver.dispatchOnGlobalLayout()
    }
}
