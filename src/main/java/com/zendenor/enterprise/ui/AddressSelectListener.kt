/*
 * Shows a picked address in the floor field and records its id on the request body.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import com.zendenor.enterprise.R

private class AddressSelectListener(
    val activity: VisitorInviteActivity,
    val items: List<Pair<String, String>>
) : (String, Int) -> Unit {

    override fun invoke(text: String, index: Int) {
        activity.findViewById<TextView>(R.id.tvFloorInput).text = text
        // An index outside items yields null, which clears the id to an empty string.
        val data = items.getOrNull(index)
        activity.viewModel.body.companyAddressId = data?.second ?: ""
    }
}
