/*
 * Supplies a fresh DefaultSingleChooseDialog on each call, as a no-argument function object.
 */
package com.zendenor.enterprise.ui

import com.zendenor.base.dialog.DefaultSingleChooseDialog

object SingleChooseDialogFactory : () -> DefaultSingleChooseDialog {
    override fun invoke(): DefaultSingleChooseDialog {
        return DefaultSingleChooseDialog()
    }
}
