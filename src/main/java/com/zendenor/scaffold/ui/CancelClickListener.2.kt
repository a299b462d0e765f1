package com.zendenor.scaffold.ui

import com.zendenor.scaffold.dialog.ProtocolAgreeCyDialog

class CancelClickListener(
    private val dialog: ProtocolAgreeCyDialog,
    private val activity: MainActivity
) : ProtocolAgreeCyDialog.OnCancleClickListener {
    /**
     * Declining dismisses this dialog and shows the not-agreed dialog in its place.
     */
    override fun onCancleClick() {
        dialog.dismiss()
        MainActivity.callNotAgreeDialog(activity)
    }
}
