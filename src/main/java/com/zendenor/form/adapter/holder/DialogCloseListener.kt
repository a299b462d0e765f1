/*
 * Dismisses the dialog it was built with once that dialog's close button is clicked.
 */
package com.zendenor.form.adapter.holder

import com.zendenor.form.widget.HbOrderDialog

class DialogCloseListener(private val dialog: HbOrderDialog) : HbOrderDialog.DialogListener {
    override fun onDialogCloseButtonClick() {
        dialog.dismiss()
    }
}
