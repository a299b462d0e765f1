package com.zendenor.enterprise.ui

import android.view.View
import android.widget.TextView
import com.zendenor.utils.ui.clickEnable

private class SafeClickListener(val target: View) : View.OnClickListener {

    override fun onClick(view: View) {
        // The gate checks the constructor's view, not the clicked one.
        if (target.clickEnable()) {
            val target = view as TextView
            VisitorInviteRecordActivity.start()
        }
    }
}
