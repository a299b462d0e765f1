package com.zendenor.enterprise.ui

import com.zendenor.base.dialog.DefaultSingleChooseDialog

internal object SingleChooseDialogFactory : () -> DefaultSingleChooseDialog {
    /**
     * Every call returns a fresh dialog; instances are never reused.
     */
    override fun invoke(): DefaultSingleChooseDialog = DefaultSingleChooseDialog()
}
