package com.zendenor.enterprise.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.widget.AlphaTextView

// View.OnClickListener
internal class AlphaTextClickListener(
    private val targetView: View,
    private val activity: VisitorInviteActivity2
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only clicks that targetView.clickEnable() accepts show the back confirm dialog.
        if (targetView.clickEnable()) {
            val textView = v as AlphaTextView
            VisitorInviteActivity2.showBackConfirmDialog(activity)
        }
    }
}
