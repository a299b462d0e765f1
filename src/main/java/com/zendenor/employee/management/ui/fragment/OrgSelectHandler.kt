/*
 * Applies an organisation choice, clearing the chosen post when the organisation changes so a post
 * from another organisation is not kept.
 */
package com.zendenor.employee.management.ui.fragment

import com.zendenor.base.entity.OrgEntity

internal class OrgSelectHandler(private val fragment: NewEmployeesFragment) :
    Function1<OrgEntity?, Unit> {

    override fun invoke(org: OrgEntity?) {
        // Reselecting an equal org keeps the post; choosing null after an org clears it.
        if (fragment.selectedOrg != org) {
            fragment.selectedPost = null
            fragment.postView.text = null
        }
        fragment.selectedOrg = org
        fragment.orgView.text = org?.orgName
    }
}
