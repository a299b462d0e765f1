/*
 * Handles a company-address choice from a (text, index) picker: it shows the text in the floor
 * field and stores the matching option's second value as the visitor body's address id.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import com.zendenor.enterprise.R

class CompanyAddressPicker(
    private val activity: VisitorInviteSDZHActivity,
    private val options: List<Pair<String, String>>
) : (String, Int) -> Unit {
    fun onCompanyAddressSelected(text: String, index: Int) {
        (activity.findCachedViewById(R.id.tvFloorInput) as TextView).text = text
        // An index outside the list, such as 5 with three options, stores an empty id instead of
        // throwing.
        val id = options.getOrNull(index)?.second ?: ""
        VisitorInviteSDZHActivity.getVisitorVmOf(activity).getVisitorBody().companyAddressId = id
    }

    override fun invoke(text: String, index: Int) = onCompanyAddressSelected(text, index)
}
