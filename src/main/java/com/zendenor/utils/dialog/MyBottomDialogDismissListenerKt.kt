package com.zendenor.utils.dialog

/**
 * BottomDialog 关闭时的回调
 */
typealias MyBottomDialogDismissListener = () -> Unit
