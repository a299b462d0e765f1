/*
 * Each call builds a new DefaultSingleChooseDialog rather than sharing one.
 */
package com.zendenor.enterprise.ui

import com.zendenor.base.dialog.DefaultSingleChooseDialog

internal val SingleChooseDialogProvider: () -> DefaultSingleChooseDialog = { DefaultSingleChooseDialog() }
