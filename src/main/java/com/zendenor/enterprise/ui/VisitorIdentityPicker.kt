/*
 * Handles a visitor-identity choice from a (text, index) picker: it stores the chosen option's
 * value on the visitor body, then shows the text in the identity field.
 */
package com.zendenor.enterprise.ui

import android.widget.TextView
import com.zendenor.base.bean.EnumBean
import com.zendenor.enterprise.R

class VisitorIdentityPicker(
    private val activity: VisitorInviteSDZHActivity,
    private val options: List<EnumBean>
) : (String, Int) -> Unit {
    fun onIdentitySelected(text: String, index: Int) {
        val visitorVm = VisitorInviteSDZHActivity.getVisitorVmOf(activity)
        // An index outside the options, such as -1, stores 0 instead of throwing.
        visitorVm.getVisitorBody().visitorIdentity = options.getOrNull(index)?.value ?: 0
        (activity.findCachedViewById(R.id.tvVisitorAuthor) as TextView).text = text
    }

    override fun invoke(text: String, index: Int) = onIdentitySelected(text, index)
}
