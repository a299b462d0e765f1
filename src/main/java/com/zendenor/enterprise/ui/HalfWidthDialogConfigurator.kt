/*
 * Sets a dim amount of 0.5 on the given dialog builder and changes nothing else.
 */
package com.zendenor.enterprise.ui

import com.zendenor.base.dialog.BaseDialog

internal object HalfWidthDialogConfigurator : (BaseDialog.Builder) -> Unit{
    override operator fun invoke(builder: BaseDialog.Builder) {
        builder.setDimAmount(0.5f)
    }
}
