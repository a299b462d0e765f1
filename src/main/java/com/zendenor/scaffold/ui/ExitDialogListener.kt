/*
 * Handles the exit action of the protocol-not-agreed dialog by dismissing it first and then asking
 * MainActivity to exit the app.
 */
package com.zendenor.scaffold.ui

import com.zendenor.scaffold.dialog.ProtocolNotAgreeDialog

class ExitDialogListener(
    private val dialog: ProtocolNotAgreeDialog,
    private val activity: MainActivity
) : ProtocolNotAgreeDialog.OnExitClickListener {
    override fun onExitClick() {
        dialog.dismiss()
        MainActivity.callExitApp(activity)
    }
}
