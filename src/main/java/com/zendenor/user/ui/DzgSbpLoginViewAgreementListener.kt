/*
 * Agreement-view handler for the second dialog: it dismisses the dialog, then calls
 * login.onViewAgreement(), in that order.
 */
package com.zendenor.user.ui

import com.zendenor.user.dialog.CySecondQuestDialog

class DzgSbpLoginViewAgreementListener(
    private val dialog: CySecondQuestDialog,
    private val login: DzgSbpLogin
) : CySecondQuestDialog.OnViewAgreementClickListener {
    override fun onViewAgreementClick() {
        dialog.dismiss()
        login.onViewAgreement()
    }
}
