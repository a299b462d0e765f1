package com.zendenor.base.dialog

/**
 * PlateDialogDismissListener 对话框弹起框消失监听
 */
typealias PlateDialogDismissListener = () -> Unit
