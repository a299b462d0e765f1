/*
 * Builds a fresh DefaultSingleChooseDialog on every invocation, so no dialog instance is shared.
 */
package com.zendenor.book.meal.ui

import com.zendenor.base.dialog.DefaultSingleChooseDialog

/**
 * 选项选择弹框
 *
 */
object ChooseDialogFactory : () -> DefaultSingleChooseDialog {
    override fun invoke(): DefaultSingleChooseDialog {
        return DefaultSingleChooseDialog()
    }
}
