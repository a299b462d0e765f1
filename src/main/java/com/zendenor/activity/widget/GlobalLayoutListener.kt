/*
 * Waits until the view is attached and has a positive width, then shows the avatars once and
 * unregisters itself, clearing the shared tag so a later bind has nothing stale to remove.
 */
package com.zendenor.activity.widget

import android.view.View
import android.view.ViewTreeObserver
import com.zendenor.utils.R
import kotlinx.android.synthetic.main.widget_participants.view.*

class GlobalLayoutListener(
    private val view: View,
    private val participants: ParticipantsView,
    private val avatar: List<String>?
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // While the view is detached or unmeasured, it returns and stays registered, so the next
        // layout pass retries.
        if (view.parent == null || view.width <= 0) return
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        view.setTag(R.id.global_layout_listener, null)
        participants.participantsUsersView.showAvatars(avatar)
    }
}
