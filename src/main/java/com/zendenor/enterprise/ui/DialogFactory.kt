/*
 * Builds a new DefaultSingleChooseDialog on every call, so no instance is shared.
 */
package com.zendenor.enterprise.ui

import com.zendenor.base.dialog.DefaultSingleChooseDialog

private object DialogFactory : () -> DefaultSingleChooseDialog{
    override operator fun invoke() = DefaultSingleChooseDialog()
}
