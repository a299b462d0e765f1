/*
 * Click handler that submits the invite only while the target view reports that it is
 * click-enabled.
 */
package com.zendenor.enterprise.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.widget.AlphaTextView

private class VisitorClickListener(
    val target: View,
    val activity: VisitorInviteActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (target.clickEnable()) {
            // The cast throws ClassCastException if the clicked view is not an AlphaTextView.
            val target = view as AlphaTextView
            activity.submitInvite()
        }
    }
}
