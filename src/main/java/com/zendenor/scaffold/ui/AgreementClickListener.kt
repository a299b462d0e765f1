/*
 * Handles the view-agreement action of the protocol-not-agreed dialog by dismissing it and then
 * asking MainActivity to show the agreement dialog.
 */
package com.zendenor.scaffold.ui

import com.zendenor.scaffold.dialog.ProtocolNotAgreeDialog

class AgreementClickListener(
    private val dialog: ProtocolNotAgreeDialog,
    private val activity: MainActivity
) : ProtocolNotAgreeDialog.OnViewAgreementClickListener {
    override fun onViewAgreementClick() {
        dialog.dismiss()
        MainActivity.callShowCyAgreeDialog(activity)
    }
}
