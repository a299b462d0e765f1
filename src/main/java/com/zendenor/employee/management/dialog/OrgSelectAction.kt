/*
 * Stores the given org as the dialog's selection, then calls refreshTopUI on the dialog.
 */
package com.zendenor.employee.management.dialog

import com.zendenor.base.entity.OrgEntity

class OrgSelectAction(private val dialog: ChooseOrgDialog) : (OrgEntity) -> Unit {
    override fun invoke(org: OrgEntity) {
        dialog.selectOrg = org
        dialog.refreshTopUI()
    }
}
