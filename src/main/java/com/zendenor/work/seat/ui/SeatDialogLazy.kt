/*
 * Supplies a new DefaultSingleChooseDialog on every call, as a no-argument function object.
 */
package com.zendenor.work.seat.ui

import com.zendenor.base.dialog.DefaultSingleChooseDialog

class SeatDialogLazy(): () -> DefaultSingleChooseDialog {

    override fun invoke(): DefaultSingleChooseDialog {
        return DefaultSingleChooseDialog()
    }
}
