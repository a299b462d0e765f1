/*
 * Fills the rationale confirm dialog with a fixed title and the caller's message resource, and
 * makes confirming re-request the permission.
 */
package com.zendenor.base.utils

import androidx.annotation.StringRes
import com.blankj.utilcode.util.PermissionUtils
import com.zendenor.utils.R
import com.zendenor.utils.app.getStr
import com.zendenor.utils.dialog.ConfirmDialogEntity
import kotlin.jvm.internal.Ref

/**
 * Rationale 对话框配置器
 */
class RationaleDialogConfigurer(
    @StringRes private val messageRes: Int,
    private val showSettingDialog: Ref.BooleanRef,
    private val shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest
) : (ConfirmDialogEntity) -> Unit {
    override fun invoke(entity: ConfirmDialogEntity) {
        entity.setTitleText(getStr(R.string.utils_permission_to_apply_for))
        entity.setContentText(getStr(messageRes))
        // The action gets the caller's showSettingDialog reference itself, so clearing it on
        // confirm is seen by ScanPermissionCallback later in the same flow.
        entity.setConfirmListener(ShowSettingDialogAction(showSettingDialog, shouldRequest))
    }
}
