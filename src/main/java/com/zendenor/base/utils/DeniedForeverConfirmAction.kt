/*
 * Confirm action that opens this app's system details settings page, then returns true.
 */
package com.zendenor.base.utils

import com.blankj.utilcode.util.PermissionUtils

/**
 * 永久拒绝权限确认操作
 */
object DeniedForeverConfirmAction : () -> Boolean {
    override fun invoke(): Boolean {
        PermissionUtils.launchAppDetailsSettings()
        return true
    }
}
