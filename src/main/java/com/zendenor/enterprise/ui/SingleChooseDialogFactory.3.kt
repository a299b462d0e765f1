package com.zendenor.enterprise.ui

import com.zendenor.base.dialog.DefaultSingleChooseDialog

/**
 * Each call builds a new dialog; no instance is shared between calls.
 */
class SingleChooseDialogFactory : () -> DefaultSingleChooseDialog {
    override fun invoke(): DefaultSingleChooseDialog = DefaultSingleChooseDialog()
}
