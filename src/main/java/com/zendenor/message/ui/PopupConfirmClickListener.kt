/*
 * Handles the popup confirm action. Once clickEnable allows the click, it starts marking all
 * messages read in the activity's lifecycle scope and closes the popup.
 */
package com.zendenor.message.ui

import android.view.View
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.zendenor.utils.ui.clickEnable
import kotlinx.coroutines.launch

class PopupConfirmClickListener(
    private val anchor: View,
    private val activity: MessageListAty,
    private val window: PopupWindow,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (anchor.clickEnable()) {
            v as ConstraintLayout
            activity.lifecycleScope.launch {
                markAllRead(activity)
            }
            // Runs right after the launch, without waiting for markAllRead to complete.
            window.dismiss()
        }
    }
}
