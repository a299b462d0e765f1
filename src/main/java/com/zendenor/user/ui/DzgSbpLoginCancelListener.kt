/*
 * Cancel handler for the agreement dialog: it dismisses the dialog first, then calls
 * login.onAgreeDialogCancel().
 */
package com.zendenor.user.ui

import com.zendenor.user.dialog.CySbpAgreeDialog

class DzgSbpLoginCancelListener(private val dialog: CySbpAgreeDialog, private val login: DzgSbpLogin) :
    CySbpAgreeDialog.OnCancleClickListener {
    override fun onCancleClick() {
        dialog.dismiss()
        login.onAgreeDialogCancel()
    }
}
