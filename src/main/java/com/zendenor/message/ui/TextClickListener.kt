/*
 * On a clickEnable-approved tap of a text view, calls modifyMessageAll for the current message
 * type in the activity's lifecycle scope and refreshes the list when the call succeeds.
 */
package com.zendenor.message.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.zendenor.utils.ui.clickEnable
import kotlinx.coroutines.launch

class TextClickListener(
    private val anchor: View,
    private val activity: MessageListAty,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (anchor.clickEnable()) {
            // The cast throws if v is null or is not a TextView.
            v as TextView
            activity.lifecycleScope.launch {
                val resp = activity.getViewModel().modifyMessageAll(activity, activity.getCurrentMessageType())
                if (resp.success) {
                    // A refresh is requested only when the call succeeds and also returns non-null
                    // data.
                    resp.data?.let {
                        activity.setRefreshing(true)
                    }
                }
            }
        }
    }
}
