package com.zendenor.utils.dialog

/**
 * Dialog 关闭时的回调
 */
typealias MyDialogDismissListener = () -> Unit
