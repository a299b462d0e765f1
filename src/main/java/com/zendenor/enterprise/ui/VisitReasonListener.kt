/*
 * Stores the value of the picked visit reason on the request body and shows its label in the
 * reason field.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import com.zendenor.base.bean.EnumBean
import com.zendenor.enterprise.R

private class VisitReasonListener(
    val activity: VisitorInviteActivity,
    val items: List<EnumBean>
) : (String, Int) -> Unit {

    override fun invoke(text: String, index: Int) {
        // An out-of-range index stores 0.
        activity.viewModel.body.visitReason = items.getOrNull(index)?.value ?: 0
        activity.findViewById<TextView>(R.id.tvThingInput).text = text
    }
}
