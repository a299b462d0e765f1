package com.zendenor.enterprise.ui

import com.zendenor.base.dialog.DefaultSingleChooseDialog

/**
 * Builds a fresh dialog on every call, so no instance is shared.
 */
private object DialogFactory : () -> DefaultSingleChooseDialog {

    override fun invoke(): DefaultSingleChooseDialog {
        return DefaultSingleChooseDialog()
    }

}
