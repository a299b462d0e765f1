package com.zendenor.employee.management.ui.fragment

import com.zendenor.base.entity.OrgEntity

class OrgSelectedLambda(
    private val fragment: PersonnelChangesFragment
) : (OrgEntity?) -> Unit {

    override fun invoke(org: OrgEntity?) {
        fragment.run {
            onOrgSelected(org)
        }
    }

    /**
     * Posts belong to an org, so a different org, including null, drops the chosen post.
     */
    private fun PersonnelChangesFragment.onOrgSelected(org: OrgEntity?) {
        // if org select state is changed,
        // the post select state would reset and remove post display
        if (selectedOrg != org) {
            selectedPost = null
            // the org is changed, should clear post display
            tvPost.text = null
        }
        // A null org clears both the selection and the displayed org name.
        selectedOrg = org
        tvOrg.text = org?.orgName
        // Re-evaluated after the org and post fields are both updated.
        updateSubmitState()
    }
}
