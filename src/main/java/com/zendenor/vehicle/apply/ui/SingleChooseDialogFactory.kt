/*
 * Supplies a new DefaultSingleChooseDialog on every invocation, as a no-argument factory function
 * object.
 */
package com.zendenor.vehicle.apply.ui

import com.zendenor.base.dialog.DefaultSingleChooseDialog

/**
 * description:单选对话框工厂
 */
internal object SingleChooseDialogFactory : () -> DefaultSingleChooseDialog {
    override fun invoke(): DefaultSingleChooseDialog {
        return DefaultSingleChooseDialog()
    }
}
