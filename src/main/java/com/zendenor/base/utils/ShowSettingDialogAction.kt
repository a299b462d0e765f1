/*
 * Confirm action for the rationale dialog. It first clears the shared flag so
 * ScanPermissionCallback skips the settings dialog, then re-requests the permission.
 */
package com.zendenor.base.utils

import com.blankj.utilcode.util.PermissionUtils
import kotlin.jvm.internal.Ref

/**
 * 确认后不再显示设置对话框，并重新请求权限
 */
class ShowSettingDialogAction(
    private val showSettingDialog: Ref.BooleanRef,
    private val shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
) : () -> Boolean {
    override fun invoke(): Boolean {
        showSettingDialog.element = false
        shouldRequest.again(true)
        return true
    }
}
